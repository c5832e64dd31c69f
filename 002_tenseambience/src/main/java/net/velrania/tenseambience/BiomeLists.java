/*
 * Sorts biome keys into ambience categories: forest, dark forest, snowy, ocean, the nether
 * variants and desert. Each isX method first tries an explicit match against vanilla Biomes
 * constants, the static sets, or the custom "namespace:path" id lists. Only if that fails, and
 * BiomeOptions.ENABLE_KEYWORD_DETECTION is on, does it fall back to containsKeyword with the
 * matching keyword list. The methods are independent, so one biome can pass several of them.
 * GLOWING_ITEMS, a set of item ids, is kept here as well.
 */
package net.velrania.tenseambience;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velrania.tenseambience.config.BiomeOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public class BiomeLists {
    /**
     * Biome lists and keywords for classifying biomes.
     */

    public final static Set<ResourceKey<Biome>> NETHER = new HashSet<>();
    public final static Set<ResourceKey<Biome>> FOREST = new HashSet<>();

    public final static Set<ResourceKey<Biome>> SNOWY = new HashSet<>();

    public final static Set<ResourceKey<Biome>> OCEAN = new HashSet<>();

    /**
     * Entries are compared with biomeKey.location().toString() through List.contains. They must
     * therefore equal the full "namespace:path" id exactly as the registry prints it.
     */
    public final static List<String> CUSTOM_FOREST_BIOMES = List.of(
            "biomesoplenty:mediterranean_forest",
            "biomesoplenty:seasonal_orchard",
            "biomesoplenty:seasonal_forest",
            "biomesoplenty:coniferous_forest",
            "biomesoplenty:maple_woods",
            "biomesoplenty:lavender_forest",
            "biomesoplenty:old_growth_dead_forest",
            "biomesoplenty:old_growth_woodland",
            "biomesoplenty:woodland",
            "biomesoplenty:origin_valley"
    );

    public final static List<String> CUSTOM_DARK_FOREST_BIOMES = List.of(
            "biomesoplenty:redwood_forest",
            "biomesoplenty:ominous_woods"
    );

    public final static List<String> CUSTOM_SNOWY_FOREST_BIOMES = List.of(
            "biomesoplenty:snowblossom_grove",
            "biomesoplenty:snowy_maple_woods",
            "biomesoplenty:snowy_coniferous_forest",
            "biomesoplenty:snowy_fir_clearing",
            "biomesoplenty:muskeg"
    );

    /**
     * Item ids in "namespace:path" form, copied into a HashSet so contains lookups do not scan a
     * list.
     */
    public final static Set<String> GLOWING_ITEMS = new HashSet<>(List.of(
            "minecraft:torch",
            "minecraft:soul_torch",
            "minecraft:redstone_torch",
            "minecraft:lantern",
            "minecraft:soul_lantern",
            "minecraft:glowstone",
            "minecraft:sea_lantern",
            "minecraft:jack_o_lantern",
            "minecraft:shroomlight",
            "minecraft:ochre_froglight",
            "minecraft:pearlescent_froglight",
            "minecraft:verdant_froglight",
            "minecraft:glow_berries",
            "minecraft:magma_block"
    ));

    // Keywords for fallback detection
    public final static List<String> FOREST_KEYWORDS = List.of(
            "forest", "woods", "woodland", "jungle", "grove", "orchard", "taiga"
    );

    public final static List<String> DARK_FOREST_KEYWORDS = List.of(
            "dark_forest", "dark_oak", "ominous", "spooky", "haunted", "dead_forest"
    );

    public final static List<String> SNOWY_KEYWORDS = List.of(
            "snowy", "frozen", "ice", "glacial", "arctic", "tundra"
    );

    public final static List<String> OCEAN_KEYWORDS = List.of(
            "ocean", "sea", "marine", "aquatic", "deep_water"
    );

    public final static List<String> NETHER_KEYWORDS = List.of(
            "nether", "crimson", "warped", "basalt"
    );

    public final static List<String> NETHER_WASTES_KEYWORDS = List.of(
            "wastes", "wasteland", "barren"
    );

    public final static List<String> SOUL_SAND_KEYWORDS = List.of(
            "soul_sand", "soul", "soulsand"
    );

    public final static List<String> DESERT_KEYWORDS = List.of(
            "desert", "badlands", "mesa", "eroded_badlands", "wooded_badlands"
    );

    static {
        // Only keys added here count as explicit matches for the set-based checks. A vanilla biome
        // left out is found only through keywords, and only while that option is on.
        NETHER.add(Biomes.WARPED_FOREST);
        NETHER.add(Biomes.CRIMSON_FOREST);
        NETHER.add(Biomes.BASALT_DELTAS);

        FOREST.add(Biomes.FOREST);
        FOREST.add(Biomes.BIRCH_FOREST);
        FOREST.add(Biomes.OLD_GROWTH_PINE_TAIGA);
        FOREST.add(Biomes.OLD_GROWTH_BIRCH_FOREST);
        FOREST.add(Biomes.TAIGA);
        FOREST.add(Biomes.OLD_GROWTH_SPRUCE_TAIGA);
        FOREST.add(Biomes.FLOWER_FOREST);
        FOREST.add(Biomes.WINDSWEPT_FOREST);

        SNOWY.add(Biomes.SNOWY_TAIGA);
        SNOWY.add(Biomes.SNOWY_PLAINS);
        SNOWY.add(Biomes.SNOWY_BEACH);
        SNOWY.add(Biomes.SNOWY_SLOPES);
        SNOWY.add(Biomes.ICE_SPIKES);
        SNOWY.add(Biomes.FROZEN_PEAKS);
        SNOWY.add(Biomes.FROZEN_RIVER);

        OCEAN.add(Biomes.OCEAN);
        OCEAN.add(Biomes.COLD_OCEAN);
        OCEAN.add(Biomes.DEEP_OCEAN);
        OCEAN.add(Biomes.DEEP_COLD_OCEAN);
        OCEAN.add(Biomes.DEEP_FROZEN_OCEAN);
        OCEAN.add(Biomes.DEEP_LUKEWARM_OCEAN);
        OCEAN.add(Biomes.LUKEWARM_OCEAN);
        OCEAN.add(Biomes.WARM_OCEAN);
    }

    /**
     * Helper method to check if biome name contains any keywords
     */
    public static boolean containsKeyword(String biomeName, List<String> keywords) {
        // This is a case-insensitive substring test; a null name or an empty keyword list gives
        // false. Because it matches plain substrings, "minecraft:snowy_taiga" passes the forest
        // list through "taiga", and "biomesoplenty:seasonal_forest" passes the ocean list through
        // "sea".
        if (biomeName == null) return false;
        String lowerBiomeName = biomeName.toLowerCase();
        return keywords.stream().anyMatch(keyword -> lowerBiomeName.contains(keyword.toLowerCase()));
    }

    public static boolean isForestBiome(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // The key matches if it is in FOREST or its id string is in CUSTOM_FOREST_BIOMES. Either
        // match returns true without reading the config.
        boolean explicitMatch = FOREST.contains(biomeKey) || CUSTOM_FOREST_BIOMES.contains(biomeKey.location().toString());
        if (explicitMatch) return true;

        // The option is read on every call, so changing it affects the next classification.
        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), FOREST_KEYWORDS);
        }
        return false;
    }

    public static boolean isDarkForestBiome(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // SWAMP counts as dark forest here, alongside DARK_FOREST and the custom ids. With keyword
        // detection on, "minecraft:dark_forest" also passes isForestBiome through "forest".
        boolean explicitMatch = biomeKey.equals(Biomes.DARK_FOREST) || biomeKey.equals(Biomes.SWAMP) || 
               CUSTOM_DARK_FOREST_BIOMES.contains(biomeKey.location().toString());
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), DARK_FOREST_KEYWORDS);
        }
        return false;
    }

    public static boolean isSnowyBiome(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // CUSTOM_SNOWY_FOREST_BIOMES feeds only this snowy check. With keywords on,
        // "biomesoplenty:snowy_coniferous_forest" still passes isForestBiome through "forest".
        boolean explicitMatch = SNOWY.contains(biomeKey) || CUSTOM_SNOWY_FOREST_BIOMES.contains(biomeKey.location().toString());
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), SNOWY_KEYWORDS);
        }
        return false;
    }

    public static boolean isOceanBiome(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // There is no custom id list for oceans, so modded oceans are found only through
        // OCEAN_KEYWORDS.
        boolean explicitMatch = OCEAN.contains(biomeKey);
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), OCEAN_KEYWORDS);
        }
        return false;
    }

    public static boolean isNetherBiome(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // NETHER excludes nether wastes and soul sand valley. With keyword detection off,
        // isNetherBiome is false for them. With it on, "minecraft:nether_wastes" matches "nether"
        // and returns true.
        boolean explicitMatch = NETHER.contains(biomeKey);
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            // With keywords on, any id containing "crimson", "warped" or "basalt" also counts as
            // nether, whatever its namespace.
            return containsKeyword(biomeKey.location().toString(), NETHER_KEYWORDS);
        }
        return false;
    }

    public static boolean isNetherWastes(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // Checked separately from NETHER, so nether wastes can be told apart from the other
        // nether biomes.
        boolean explicitMatch = biomeKey.equals(Biomes.NETHER_WASTES);
        // With keywords on, any id containing "wastes", "wasteland" or "barren" passes. Only the
        // id string is checked, not the dimension.
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), NETHER_WASTES_KEYWORDS);
        }
        return false;
    }

    public static boolean isSoulSandValley(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // "minecraft:soul_sand_valley" matches explicitly. With keywords on, any id containing
        // "soul" also passes.
        boolean explicitMatch = biomeKey.equals(Biomes.SOUL_SAND_VALLEY);
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), SOUL_SAND_KEYWORDS);
        }
        return false;
    }

    public static boolean isDesertBiome(ResourceKey<Biome> biomeKey) {
        if (biomeKey == null) return false;
        // The three badlands variants are listed explicitly next to DESERT. With keywords on,
        // "badlands" alone already covers ids such as "minecraft:eroded_badlands".
        boolean explicitMatch = biomeKey.equals(Biomes.DESERT) || biomeKey.equals(Biomes.BADLANDS)
                || biomeKey.equals(Biomes.ERODED_BADLANDS) || biomeKey.equals(Biomes.WOODED_BADLANDS);
        if (explicitMatch) return true;

        if (BiomeOptions.ENABLE_KEYWORD_DETECTION.get()) {
            return containsKeyword(biomeKey.location().toString(), DESERT_KEYWORDS);
        }
        return false;
    }
}

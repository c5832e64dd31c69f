/*
 * Checks the BiomeLists classifiers against three kinds of match: listed vanilla keys, listed ids
 * from other mods, and keywords found in any namespace:path id. The mod is started once beforehand
 * so the BiomeOptions values the last test changes are loaded. That test turns keyword detection
 * off and restores it in finally, because the other tests expect keyword matches.
 */
package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.velrania.tenseambience.config.BiomeOptions;

class BiomeListsTest {

    @BeforeAll
    static void loadMod() throws Exception {
        TestGame.start();
    }

    /**
     * Builds a key from any id string, so ids of mods that are not present can still be
     * classified.
     */
    private static ResourceKey<Biome> biome(String id) {
        return ResourceKey.create(ResourceLocation.parse(id));
    }

    @Test
    void explicitVanillaKeys() {
        assertTrue(BiomeLists.isForestBiome(Biomes.OLD_GROWTH_SPRUCE_TAIGA));
        // Swamp counts as dark forest here, and eroded badlands counts as desert below, so each
        // group is wider than its method name suggests.
        assertTrue(BiomeLists.isDarkForestBiome(Biomes.SWAMP));
        assertTrue(BiomeLists.isSnowyBiome(Biomes.ICE_SPIKES));
        assertTrue(BiomeLists.isOceanBiome(Biomes.DEEP_LUKEWARM_OCEAN));
        assertTrue(BiomeLists.isNetherBiome(Biomes.BASALT_DELTAS));
        assertTrue(BiomeLists.isNetherWastes(Biomes.NETHER_WASTES));
        assertTrue(BiomeLists.isSoulSandValley(Biomes.SOUL_SAND_VALLEY));
        assertTrue(BiomeLists.isDesertBiome(Biomes.ERODED_BADLANDS));
        assertFalse(BiomeLists.isForestBiome(Biomes.DESERT));
        // A null key gives false rather than an exception.
        assertFalse(BiomeLists.isOceanBiome(null));
    }

    @Test
    void moddedIds() {
        assertTrue(BiomeLists.isForestBiome(biome("biomesoplenty:maple_woods")));
        assertTrue(BiomeLists.isDarkForestBiome(biome("biomesoplenty:redwood_forest")));
        assertTrue(BiomeLists.isSnowyBiome(biome("biomesoplenty:muskeg")));
    }

    @Test
    void keywordsMatchAnywhereInTheIdIgnoringCase() {
        // Cherry_Grove in mixed case still matches, so ids are compared without regard to case,
        // and the keyword may sit anywhere in the path.
        assertTrue(BiomeLists.isForestBiome(biome("othermod:Cherry_Grove")));
        assertTrue(BiomeLists.isDarkForestBiome(biome("othermod:haunted_hollow")));
        assertTrue(BiomeLists.isSnowyBiome(biome("othermod:slice_of_tundra")));
        assertTrue(BiomeLists.isOceanBiome(biome("othermod:coral_sea")));
        assertTrue(BiomeLists.isNetherBiome(biome("othermod:crimson_marsh")));
        assertTrue(BiomeLists.isNetherWastes(biome("othermod:ash_wasteland")));
        assertTrue(BiomeLists.isSoulSandValley(biome("othermod:soul_plains")));
        assertTrue(BiomeLists.isDesertBiome(biome("othermod:red_mesa")));
        // Meadow holds no forest keyword, so an unrelated id is not classified.
        assertFalse(BiomeLists.isForestBiome(biome("othermod:meadow")));
    }

    @Test
    void withKeywordDetectionOffOnlyListedBiomesMatch() {
        // The option is global state, so the finally block turns it back on regardless of test
        // order.
        BiomeOptions.ENABLE_KEYWORD_DETECTION.set(false);
        try {
            assertFalse(BiomeLists.isForestBiome(biome("othermod:cherry_grove")));
            assertFalse(BiomeLists.isOceanBiome(biome("othermod:coral_sea")));
            // With keywords off, even vanilla nether wastes fails isNetherBiome, while the listed
            // biomes below still match.
            assertFalse(BiomeLists.isNetherBiome(Biomes.NETHER_WASTES));
            assertTrue(BiomeLists.isForestBiome(biome("biomesoplenty:woodland")));
            assertTrue(BiomeLists.isDarkForestBiome(Biomes.SWAMP));
        } finally {
            BiomeOptions.ENABLE_KEYWORD_DETECTION.set(true);
        }
    }
}

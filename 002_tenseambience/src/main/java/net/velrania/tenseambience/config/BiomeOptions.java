/*
 * Defines the client-side Forge config section "Biome Options": a list of biome ids that leave the
 * current sound unchanged, a switch for keyword-based biome categorization, and one on/off flag
 * for each biome group. Every value is declared inside the static block between push and pop, and
 * SPEC is built only after the last define. Code elsewhere reads the returned ConfigValue handles,
 * which hold file values only once Forge has loaded SPEC.
 */
package net.velrania.tenseambience.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class BiomeOptions {
	/**
	 * BUILDER is declared before the static block, so it already exists when the block runs. Every
	 * define must come before build(), because a spec built earlier would not contain the later
	 * keys.
	 */
	public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec SPEC;

	/**
	 * The wildcard list type matches what defineList returns. The validator passed below accepts
	 * an element only if it is a String.
	 */
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IGNORED_BIOMES;

	public static final ForgeConfigSpec.BooleanValue ENABLE_KEYWORD_DETECTION;

	public static final ForgeConfigSpec.BooleanValue ENABLE_CAVES;
	public static final ForgeConfigSpec.BooleanValue ENABLE_DRIPSTONE_CAVES;
	public static final ForgeConfigSpec.BooleanValue ENABLE_OCEAN;
	public static final ForgeConfigSpec.BooleanValue ENABLE_FOREST;
	public static final ForgeConfigSpec.BooleanValue ENABLE_DARK_FOREST;
	public static final ForgeConfigSpec.BooleanValue ENABLE_SNOWY;
	public static final ForgeConfigSpec.BooleanValue ENABLE_DESERT;
	public static final ForgeConfigSpec.BooleanValue ENABLE_NETHER;
	public static final ForgeConfigSpec.BooleanValue ENABLE_END;
	public static final ForgeConfigSpec.BooleanValue ENABLE_DEFAULT;

	static {
		// Every key defined until pop() goes into this named section, so in the file it appears as
		// "Biome Options.IgnoredBiomes" and so on.
		BUILDER.push("Biome Options");

		// The default entries are namespaced ids in "namespace:path" form, which is the form a
		// biome's ResourceLocation takes when turned into a string.
		IGNORED_BIOMES = BUILDER
			.comment("List of biomes to ignore. When entering these biomes, the sound will NOT change (continuing the previous biome's sound).")
			.defineList("IgnoredBiomes",
				Arrays.asList(
					"minecraft:river",
					"minecraft:frozen_river",
					"minecraft:beach",
					"minecraft:snowy_beach",
					"minecraft:stony_shore",
					"minecraft:mushroom_fields",
					"minecraft:ice_spikes"
				),
				o -> o instanceof String
			);

		// A multi-line comment is passed as separate strings, and each string becomes its own
		// comment line above the key.
		ENABLE_KEYWORD_DETECTION = BUILDER
			.comment("Enable keyword-based biome detection. When enabled, biomes with keywords like 'forest', 'snowy', 'ocean', etc. in their names will automatically be categorized.",
					 "Disable this if you only want explicitly listed biomes to be detected.")
			.define("EnableKeywordDetection", true);

		// All ten group toggles default to true, so every group is active until the user turns one
		// off.
		ENABLE_CAVES = BUILDER.comment("Enable sounds in standard caves").define("EnableCaves", true);
		ENABLE_DRIPSTONE_CAVES = BUILDER.comment("Enable sounds in dripstone caves").define("EnableDripstoneCaves", true);
		ENABLE_OCEAN = BUILDER.comment("Enable sounds in oceans").define("EnableOcean", true);
		ENABLE_FOREST = BUILDER.comment("Enable sounds in forests").define("EnableForest", true);
		ENABLE_DARK_FOREST = BUILDER.comment("Enable sounds in dark forests and swamps").define("EnableDarkForest", true);
		ENABLE_SNOWY = BUILDER.comment("Enable sounds in snowy biomes").define("EnableSnowy", true);
		ENABLE_DESERT = BUILDER.comment("Enable sounds in desert and badlands biomes").define("EnableDesert", true);
		ENABLE_NETHER = BUILDER.comment("Enable sounds in the Nether").define("EnableNether", true);
		ENABLE_END = BUILDER.comment("Enable sounds in the End").define("EnableEnd", true);
		ENABLE_DEFAULT = BUILDER.comment("Enable default fallback sounds").define("EnableDefault", true);

		// Closes the section opened by push. Each push needs a matching pop before build().
		BUILDER.pop();
		SPEC = BUILDER.build();
	}
}

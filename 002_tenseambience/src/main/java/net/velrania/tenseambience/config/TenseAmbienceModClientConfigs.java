/*
 * Builds a separate client config spec with four global ambience settings: shader support, playing
 * in daytime, the length of the biome crossfade, and a master off switch. Each value is defined in
 * a static block inside one section, and SPEC is built last.
 */
package net.velrania.tenseambience.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class TenseAmbienceModClientConfigs {
	/**
	 * This builder is private, unlike the one in BiomeOptions, so no other class can add keys to
	 * this spec.
	 */
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.ConfigValue<Boolean> SHADERSUPPORTENABLED;
	public static final ForgeConfigSpec.ConfigValue<Boolean> PLAYATDAYANDNIGHT;
	public static final ForgeConfigSpec.ConfigValue<Double> TRANSITION_FADE_DURATION;
	public static final ForgeConfigSpec.ConfigValue<Boolean> DISABLE_AMBIENCE;


	static{
		BUILDER.push("Config for Tense Ambience Mod");

		SHADERSUPPORTENABLED = BUILDER.comment("Should enable shader support? (For changing the ambience volume when holding a torch)").
				define("Shader Support", Boolean.FALSE);

		PLAYATDAYANDNIGHT = BUILDER.comment("Play the ambience also during the day?").
			define("Ambience at Day", Boolean.FALSE);

		// Defaults to 13 seconds. Forge keeps the value between 0.1 and 60.0 and corrects
		// out-of-range file values, so readers never see zero or a negative duration.
		TRANSITION_FADE_DURATION = BUILDER.comment("How long should the transition fade between biomes take (in seconds)?")
			.defineInRange("Transition Fade Duration", 13.0, 0.1, 60.0);

		// Defaults to false, so ambience stays on unless the user opts out.
		DISABLE_AMBIENCE = BUILDER.comment("Completely disable all ambient sounds and updates (performance stabilization)")
			.define("Disable Ambience", Boolean.FALSE);

		BUILDER.pop();
		SPEC = BUILDER.build();
	}
}

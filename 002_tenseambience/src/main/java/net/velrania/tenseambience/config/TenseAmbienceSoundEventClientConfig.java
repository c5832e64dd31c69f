/*
 * Declares the config spec for random one-shot sound events, as distinct from ambience. It holds
 * one on/off switch and one integer per location type. Each integer is a "one in N" chance rolled
 * once per second, so N is roughly the average wait in seconds. Every integer is limited to the
 * range 10 to 345600 (four days in seconds).
 */
package net.velrania.tenseambience.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class TenseAmbienceSoundEventClientConfig {
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.ConfigValue<Integer> DeepCaveProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> CaveProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> ForestProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> DarkForestProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> SnowyProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> NetherProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> EndProbability;
	public static final ForgeConfigSpec.ConfigValue<Integer> UnknownBiomeProbability;
	public static final ForgeConfigSpec.ConfigValue<Boolean> EnableSoundEvents;

	static{
		BUILDER.push("Config for Tense Ambience Mod (This Config is for the Sound Events NOT AMBIENCE!)");

		// The idea behind the chances: a value of 3600 rolled every second averages one sound per
		// hour.
		BUILDER.comment("The Numbers are chances which get rolled every second. So a number of 60(seconds) would play a sound on average every minute.");
		EnableSoundEvents = BUILDER.comment("Should this feature be enabled").
				define("Enable random creepy sounds?", true);

		// The default of 10800 averages one sound per three hours. The upper bound 60*60*24*4
		// works out to 345600.
		DeepCaveProbability = BUILDER.comment("Chance to play a random sound in deep caves (below y0)").
			defineInRange("Deep Cave Probability", 10800,10,60*60*24*4);

		// The default of 14400 averages one sound per four hours, which is rarer than in deep
		// caves.
		CaveProbability = BUILDER.comment("Chance to play a random sound in caves (above y0 and below y40)").
				defineInRange("Cave Probability", 14400,10,60*60*24*4);

		ForestProbability = BUILDER.comment("Chance to play a random sound in forests").
				defineInRange("Forest Probability", 21600,10,60*60*24*4);

		DarkForestProbability = BUILDER.comment("Chance to play a random sound in dark forests").
				defineInRange("Dark Forest Probability", 21600,10,60*60*24*4);

		SnowyProbability = BUILDER.comment("Chance to play a random sound in snowy biomes").
				defineInRange("Snowy Biome Probability", 18000,10,60*60*24*4);

		// 60*60*8 is 28800, about one sound per eight hours.
		NetherProbability = BUILDER.comment("Chance to play a random sound in the nether").
				defineInRange("Nether Probability", 60*60*8,10,60*60*24*4);

		EndProbability = BUILDER.comment("Chance to play a random sound in the end").
				defineInRange("End Probability", 21600,10,60*60*24*4);

		// 60*60*12 is 43200, the rarest default at about one sound per twelve hours.
		UnknownBiomeProbability = BUILDER.comment("Chance to play a random sound in an unknown biome").
				defineInRange("Unknown Biome Probability", 60*60*12,10,60*60*24*4);
		BUILDER.pop();
		SPEC = BUILDER.build();
	}
}

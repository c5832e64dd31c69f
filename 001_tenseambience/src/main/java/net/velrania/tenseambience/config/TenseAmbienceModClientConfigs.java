/*
 * Builds a Forge client config spec in a static initializer, defining two boolean toggles and two
 * bounded doubles, then building them into SPEC; the public ConfigValue fields are read once the
 * spec is registered and loaded.
 */
package net.velrania.tenseambience.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class TenseAmbienceModClientConfigs {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<Boolean> SHADERSUPPORTENABLED;
    public static final ForgeConfigSpec.ConfigValue<Boolean> PLAYATDAYANDNIGHT;
    public static final ForgeConfigSpec.ConfigValue<Double> TransitionFadeStep;
    public static final ForgeConfigSpec.ConfigValue<Double> TransitionFadeDelay;

    static {
        // Opens a named section that the pop below closes, so every entry sits under this heading.
        BUILDER.push("Config for Tense Ambience Mod");

        SHADERSUPPORTENABLED = BUILDER.comment("Should enable shader support? (For changing the ambience volume when holding a torch)")
                .define("Shader Support", false);
        PLAYATDAYANDNIGHT = BUILDER.comment("Play the ambience also during the day?")
                .define("Ambience at Day", false);

        // Default 0.75, accepted range 0.01 to 2.0.
        TransitionFadeStep = BUILDER.comment("How long/smooth should the transition be (in decibels)? (Smaller = Slower)")
                .defineInRange("Transition Volume Change per Step", 0.75, 0.01, 2.0);
        // Default 0.5, accepted range 0.1 to 2.0.
        TransitionFadeDelay = BUILDER.comment("How long should the delay per step be (in seconds)?")
                .defineInRange("Delay per Step", 0.5, 0.1, 2.0);

        BUILDER.pop();
        // Built only after every define, so the spec includes all four entries.
        SPEC = BUILDER.build();
    }
}

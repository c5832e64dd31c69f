// Stand-in for Forge's FMLJavaModLoadingContext, handed to the mod's constructor. Registering a
// config loads it with its defaults: the stand-in reads and writes no file.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        spec.load();
    }
}

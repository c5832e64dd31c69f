/*
 * Registers three client-side config files when Forge constructs the mod. Once client setup fires,
 * it copies the loaded values into static fields of the sound classes, then starts the sound event
 * system and the resource cache. Config values are read only in the setup handler, after the
 * constructor has registered the specs.
 */
package net.velrania.tenseambience;

import net.velrania.tenseambience.config.BiomeOptions;
import net.velrania.tenseambience.config.TenseAmbienceModClientConfigs;
import net.velrania.tenseambience.config.TenseAmbienceSoundEventClientConfig;
import net.velrania.tenseambience.soundevents.ChanceLists;
import net.velrania.tenseambience.soundevents.SoundEventManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(TenseAmbienceMod.MODID)
public class TenseAmbienceMod {
	public static final Logger LOGGER = LoggerFactory.getLogger("tenseambience");
	public static final String MODID = "tenseambience";
	public static boolean DEBUG = false;

	/**
	 * Each spec gets its own file name, so general settings, sound event chances and biome options
	 * live in separate TOML files. As CLIENT configs they stay local to the client.
	 */
	public TenseAmbienceMod(FMLJavaModLoadingContext context) {
		context.registerConfig(ModConfig.Type.CLIENT, TenseAmbienceModClientConfigs.SPEC, "tenseambience-client.toml");
		context.registerConfig(ModConfig.Type.CLIENT, TenseAmbienceSoundEventClientConfig.SPEC, "tenseambience-soundevents-client.toml");
		context.registerConfig(ModConfig.Type.CLIENT, BiomeOptions.SPEC, "tenseambience-biomes-client.toml");
	}

	/**
	 * The handler is registered on the mod bus and only on the physical client, so it never runs
	 * on a dedicated server.
	 */
	@Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientSetup {
		@SubscribeEvent
		public static void onClientSetup(FMLClientSetupEvent event) {
			// SoundManager reads the fade step on every update, so it takes effect from here on.
			SoundManager.setFadeDuration(TenseAmbienceModClientConfigs.TRANSITION_FADE_DURATION.get().floatValue());
			// Per-biome chances are copied once into plain static fields, so later edits to the
			// config do not reach them unless this handler runs again.
			ChanceLists.DeepCaveProbability = TenseAmbienceSoundEventClientConfig.DeepCaveProbability.get();
			ChanceLists.CaveProbability = TenseAmbienceSoundEventClientConfig.CaveProbability.get();
			ChanceLists.ForestProbability = TenseAmbienceSoundEventClientConfig.ForestProbability.get();
			ChanceLists.DarkForestProbability = TenseAmbienceSoundEventClientConfig.DarkForestProbability.get();
			ChanceLists.SnowyProbability = TenseAmbienceSoundEventClientConfig.SnowyProbability.get();
			ChanceLists.NetherProbability = TenseAmbienceSoundEventClientConfig.NetherProbability.get();
			ChanceLists.EndProbability = TenseAmbienceSoundEventClientConfig.EndProbability.get();
			ChanceLists.UnknownBiomeProbability = TenseAmbienceSoundEventClientConfig.UnknownBiomeProbability.get();
			// The enabled flag and all chances are assigned before init() is called, so they are
			// already set when it runs.
			SoundEventManager.enabled = TenseAmbienceSoundEventClientConfig.EnableSoundEvents.get();
			SoundEventManager.init();
			ResourceFileHelper.initCache();
		}
	}
}

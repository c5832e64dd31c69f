package net.velrania.tenseambience;

import net.velrania.tenseambience.config.TenseAmbienceConfig;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TenseAmbienceMod implements ModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("tenseambience");
	public static final String MODID = "tenseambience";
	public static double fixedVolumeStep = 0.75;
	public static double fixedVolumeDelay = 0.5;
	public static boolean AmbienceAtDayAndNight = false;
	public static boolean ShaderSupport = false;

	@Override
	public void onInitialize() {
		TenseAmbienceConfig t = new TenseAmbienceConfig();
		// Config values are clamped: the step to 0.01–2.0 dB and the delay to 0.1–2.0.
		// SoundManager multiplies the delay by 20, so 0.1 becomes every 2 ticks.
		fixedVolumeStep = Math.max(0.01,Math.min(2.0,t.VOLUMESTEP));
		fixedVolumeDelay = Math.max(0.1,Math.min(2.0,t.DELAYSTEP));
		AmbienceAtDayAndNight = t.AMBIENCEATDAYANDNIGHT;
		ShaderSupport = t.SHADERSUPPORT;
		// SoundManager reads these static fields for every fade step, so they take effect from
		// here on.
		SoundManager.FADE_STEP = fixedVolumeStep;
		SoundManager.FADE_DELAY = fixedVolumeDelay;
	}
}

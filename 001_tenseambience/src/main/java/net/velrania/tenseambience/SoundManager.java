package net.velrania.tenseambience;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Crossfades between looping clips and ties volume to the ambient setting. Volumes are in dB, from
 * -80 (silent) up to 0.
 */
@Mod.EventBusSubscriber(modid = "tenseambience", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SoundManager {

    private static SoundClip currentSound = null;
    private static SoundClip nextSound = null;
    private static float currentVolume = -80.0f;
    private static float nextVolume = -80.0f;
    public static Double FADE_STEP = 0.75;
    public static Double FADE_DELAY = 0.5;
    private static boolean fading = false;
    private static float volumeMultiplier = 1.0f;

    /**
     * While a fade runs, only the multiplier is kept and the requested track is dropped. Otherwise
     * a playing track fades out under the new one, which starts at -80 dB.
     */
    public static void playLoopingSound(float multiplier, String soundName) {
        volumeMultiplier = multiplier;
        if(fading) {
            return;
        }
        if (currentSound != null && currentSound.isPlaying()) {
            nextSound = new SoundClip(soundName);
            nextSound.setVolume(-80.0f);
            fading = true;
            nextSound.playLoop();
        } else {
            currentSound = new SoundClip(soundName);
            currentSound.playLoop();
            currentVolume = getAdjustedVolume();
            currentSound.setVolume(currentVolume);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            Level level = mc.f_91073_;

            if (
            // Only fade once every FADE_DELAY seconds (20 ticks per second in Minecraft)
            fading && level != null && level.m_46467_() % (20.0 * FADE_DELAY) == 0) {
                currentVolume -= FADE_STEP;
                nextVolume += FADE_STEP;

                // Check if the current sound volume is out of range
                if (currentVolume <= -80.0f) {
                    if (currentSound != null) {
                        currentSound.stop();
                        currentSound.close();
                    }
                    currentSound = nextSound;
                    nextSound = null;
                    fading = false;

                    currentVolume = getAdjustedVolume(); // Reset with adjusted volume
                    nextVolume = -80.0f; // Reset next volume
                }

                // Update volume on the SoundClip instances
                if (currentSound != null) {
                    currentSound.setVolume(currentVolume);
                }
                if (nextSound != null) {
                    nextSound.setVolume(nextVolume);
                }
            }

            // Stopping and volume resync happen only while f_91080_ is non-null.
            if (mc.f_91080_ != null) {
                if (mc.f_91080_ instanceof TitleScreen || mc.f_91080_ instanceof DeathScreen) {
                    stopAllSounds();
                } else if (currentSound != null && !fading) {
                    float adjustedVolume = getAdjustedVolume();
                    if (currentVolume != adjustedVolume) {
                        currentVolume = adjustedVolume;
                        currentSound.setVolume(currentVolume);
                    }
                }
            }
        }
    }

    private static float getAdjustedVolume() {
        Minecraft mc = Minecraft.m_91087_();
        float mcVolume = mc.f_91066_.m_92147_(SoundSource.AMBIENT); // Gets the ambient volume setting
        // Convert the volume to decibels (-80.0f is the lower end used for Java Sound API volume control)
        float volumeDb = -80.0f + (mcVolume * 80.0f); // Scale the volume to a decibel value
        // If the Minecraft volume is 0, mute the sound
        if (mcVolume == 0) {
            return -80.0f; // -80 dB is practically silent
        }

        // Apply the custom volumeMultiplier as a gain in decibels (clamping between -80 and 0)
        return Math.max(Math.min(volumeDb + 20.0f * (float) Math.log10(volumeMultiplier), 0.0f), -80.0f);
    }

    public static void stopAllSounds() {
        stopCurrentSound();
        if (nextSound != null) {
            nextSound.stop();
            nextSound.close();
            nextSound = null;
            nextVolume = -80.0f;
        }
    }

    public static void stopCurrentSound() {
        if (currentSound != null) {
            currentSound.stop();
            currentSound.close();
            currentSound = null;
            // fading is cleared only when a current clip existed.
            fading = false;
        }
    }

    /**
     * Takes effect immediately on the current clip only, and not while a crossfade runs; a clip
     * that is fading in picks the multiplier up after the swap.
     */
    public static void updateCurrentSoundVolume(float multiplier) {
        // Update the volume multiplier
        volumeMultiplier = multiplier;

        if (currentSound != null && !fading) {
            // Update the volume of the current sound
            currentSound.setVolume(getAdjustedVolume());
        }
    }
}

/*
 * Plays one looping ambient track at a time on a single daemon thread that owns the clip state.
 * Public calls only queue work onto that thread. A task repeating every 50 ms fades out the old
 * clip, starts a queued track once nothing else is sounding, and ramps the current clip toward the
 * ambient volume times its multiplier. A change of track is therefore a full fade out followed by
 * a fade in, not an overlap.
 */
package net.velrania.tenseambience;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SoundManager {

    private static final ScheduledExecutorService audioExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TenseAmbience-AudioThread");
        t.setDaemon(true);
        return t;
    });
    /**
     * One clip plays toward its target while at most one other fades out; no new clip starts while
     * fadingOutClip is set.
     */
    private static SoundClip activeClip = null;
    private static SoundClip fadingOutClip = null;

    /**
     * The latest track waiting for the fade out to finish; a later request overwrites an earlier
     * one.
     */
    private static String pendingSoundName = null;
    private static float pendingVolumeMultiplier = 1.0f;

    private static float targetVolumeMultiplier = 1.0f;
    private static String currentSoundName = null;

    private static final long UPDATE_INTERVAL_MS = 50;
    private static float fadeDurationSeconds = 10.0f;
    /**
     * Volume change per 50 ms step: 0.05 seconds divided by the fade length, so 10 seconds gives
     * 0.005, and a fade from 1.0 to 0 takes 200 steps, or 10 seconds.
     */
    private static float fadeStep = 0.05f / fadeDurationSeconds;

    static {
        audioExecutor.scheduleAtFixedRate(SoundManager::updateAudioLoop, 0, UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        // Full volume until the client tick passes in the ambient slider value.
        cachedMasterVolume = 1.0f;
    }

    public static void setFadeDuration(float seconds) {
        fadeDurationSeconds = seconds;
        fadeStep = 0.05f / fadeDurationSeconds;
    }

    public static void playLoopingSound(float volumeMultiplier, String soundName) {
        audioExecutor.submit(() -> handleSoundRequest(volumeMultiplier, soundName));
    }

    public static void StopAllSounds() {
        audioExecutor.submit(() -> handleStopAll(false));
    }

    public static void StopAllSoundsImmediately() {
        audioExecutor.submit(() -> handleStopAll(true));
    }

    private static void handleSoundRequest(float volumeMultiplier, String soundName) {

        // Requesting the track that is already playing only changes its target volume, so picking
        // the same track again does not restart it.
        if (soundName != null && soundName.equals(currentSoundName)) {
            targetVolumeMultiplier = volumeMultiplier;
            if (pendingSoundName != null && pendingSoundName.equals(soundName)) {
                pendingVolumeMultiplier = volumeMultiplier;
            }
            return;
        }

        if (activeClip != null) {

            // An older clip still fading is cut off at once, so only one clip fades out at a time.
            if (fadingOutClip != null) {
                fadingOutClip.stop();
                fadingOutClip.close();
            }
            fadingOutClip = activeClip;
            activeClip = null;

            pendingSoundName = soundName;
            pendingVolumeMultiplier = volumeMultiplier;
            currentSoundName = soundName;

        } else if (fadingOutClip != null) {

            pendingSoundName = soundName;
            pendingVolumeMultiplier = volumeMultiplier;
            currentSoundName = soundName;

        } else {

            // With nothing playing or fading, the new track starts immediately at zero volume.
            startNewSound(soundName, volumeMultiplier);

        }
    }

    private static void startNewSound(String soundName, float volumeMultiplier) {
        currentSoundName = soundName;
        targetVolumeMultiplier = volumeMultiplier;
        pendingSoundName = null;

        if (soundName == null) return;

        try {

            SoundClip newClip = new SoundClip(soundName);
            newClip.setVolume(0.0f);
            newClip.playLoop();
            activeClip = newClip;

        } catch (Exception e) {
            System.err.println("[TenseAmbience] Failed to load sound: " + soundName);
            e.printStackTrace();
            // Clearing the name lets a later request for the same track try again instead of
            // treating it as already playing.
            currentSoundName = null;
        }
    }

    private static void handleStopAll(boolean immediate) {
        currentSoundName = null;
        pendingSoundName = null;

        // The non-immediate path moves the active clip into the fade slot, and clearing the
        // pending name above keeps a queued track from starting afterwards.
        if (immediate) {
            if (activeClip != null) {
                activeClip.stop();
                activeClip.close();
                activeClip = null;
            }
            if (fadingOutClip != null) {
                fadingOutClip.stop();
                fadingOutClip.close();
                fadingOutClip = null;
            }
        } else {

            if (activeClip != null) {
                if (fadingOutClip != null) {
                    fadingOutClip.stop();
                    fadingOutClip.close();
                }
                fadingOutClip = activeClip;
                activeClip = null;
            }
        }
    }

    /**
     * Volatile because the client thread writes it while the audio thread reads it.
     */
    private static volatile float cachedMasterVolume;

    public static void updateMasterVolumeCache(float volume) {
        cachedMasterVolume = volume;
    }

    private static void updateAudioLoop() {
        // The whole body is caught because an exception escaping a scheduleAtFixedRate task
        // cancels all later runs.
        try {
            float masterVolume = cachedMasterVolume;

            if (fadingOutClip != null) {
                float current = fadingOutClip.getVolume();
                current -= fadeStep;

                if (current <= 0.0f) {
                    current = 0.0f;
                    fadingOutClip.setVolume(0.0f);
                    fadingOutClip.stop();
                    fadingOutClip.close();
                    fadingOutClip = null;
                } else {
                    fadingOutClip.setVolume(current);
                }
            }

            // Waits until the fade out has fully finished, so a new track only starts in silence.
            if (pendingSoundName != null && activeClip == null && fadingOutClip == null) {
                startNewSound(pendingSoundName, pendingVolumeMultiplier);
            }

            if (activeClip != null) {
                // For example, a slider of 0.8 and a multiplier of 0.5 give a target of 0.4,
                // reached from zero in 80 steps, four seconds at the default fade.
                float target = masterVolume * targetVolumeMultiplier;
                float current = activeClip.getVolume();

                if (current < target) {
                    current = Math.min(target, current + fadeStep);
                } else if (current > target) {
                    current = Math.max(target, current - fadeStep);
                }

                activeClip.setVolume(current);

                // Restarts the loop if the clip has stopped playing on its own.
                if (!activeClip.isPlaying()) {
                    activeClip.playLoop();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

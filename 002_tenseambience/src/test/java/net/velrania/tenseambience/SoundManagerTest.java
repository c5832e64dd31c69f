/*
 * Checks SoundManager's looping playback on the real audio device. A new sound fades in, a second
 * sound waits for the first to fade out, stopping can be faded or instant, and the volume
 * multiplier and cached master volume set the gain. After each test, sound is stopped at once, the
 * master volume is reset to 1.0, and the device is awaited empty, so the next test starts with no
 * line.
 */
package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.Line;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SoundManagerTest {

    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
        // A one-second fade spans many of TestGame's 10 ms polls, so a rise or fall shows up as
        // several samples.
        SoundManager.setFadeDuration(1.0f);
    }

    @AfterEach
    void silence() throws Exception {
        SoundManager.StopAllSoundsImmediately();
        // Reset because the last test sets the master volume to 0, and later sounds would
        // otherwise play silent.
        SoundManager.updateMasterVolumeCache(1.0f);
        TestGame.awaitSilence();
    }

    /** Plays a sound and waits until it is at full volume; returns its line. */
    private static Line playAtFullVolume(String soundName) throws Exception {
        SoundManager.playLoopingSound(1.0f, soundName);
        TestGame.awaitRunning();
        Line line = TestGame.lines().get(0);
        TestGame.await("the sound is at full volume", () -> TestGame.gain(line) > -0.01f);
        return line;
    }

    /**
     * Each sample must be no louder than the one before. The last must also be below the first,
     * unless a single sample shows the line was already at the target.
     */
    private static void assertFalling(List<Float> gains) {
        for (int i = 1; i < gains.size(); i++) {
            assertTrue(gains.get(i) <= gains.get(i - 1), "gain falls: " + gains);
        }
        assertTrue(gains.get(gains.size() - 1) < gains.get(0) || gains.size() == 1, "gain falls: " + gains);
    }

    @Test
    void aNewSoundFadesInFromSilenceToTheTargetGain() throws Exception {
        SoundManager.playLoopingSound(1.0f, "forest/placeholder");
        TestGame.awaitRunning();

        List<Float> gains = TestGame.gainsUntil(TestGame.lines().get(0), 0.0f);

        // -10 dB is well below the target of 0 dB, showing the line starts quiet rather than at
        // full volume.
        assertTrue(gains.get(0) < -10.0f, "starts near silence: " + gains);
        for (int i = 1; i < gains.size(); i++) {
            assertTrue(gains.get(i) >= gains.get(i - 1), "gain rises: " + gains);
        }
    }

    @Test
    void aSecondSoundFadesTheFirstOutThenStarts() throws Exception {
        Line first = playAtFullVolume("forest/placeholder");

        SoundManager.playLoopingSound(1.0f, "cave/placeholder");
        List<Float> gains = new ArrayList<>();
        // While the first sound fades, at most one line may be open, so the second starts only
        // after the first closes.
        TestGame.await("the first line closes", () -> {
            assertTrue(TestGame.lines().size() <= 1, "one line at a time");
            gains.add(TestGame.gain(first));
            return !first.isOpen();
        });

        // More than two samples with a lower last one show a fade rather than a cut.
        assertTrue(gains.size() > 2 && gains.get(0) > gains.get(gains.size() - 1), "fades out: " + gains);
        TestGame.await("the second line runs", () -> TestGame.runningLines().size() == 1
                && TestGame.runningLines().get(0) != first);
    }

    @Test
    void stopAllSoundsFadesOutAndStopsImmediatelyStopsAtOnce() throws Exception {
        Line line = playAtFullVolume("forest/placeholder");
        SoundManager.StopAllSounds();
        List<Float> gains = TestGame.gainsUntil(line, -80.0f);
        assertTrue(gains.size() > 2, "fades out: " + gains);
        assertFalling(gains);
        TestGame.awaitSilence();

        line = playAtFullVolume("forest/placeholder");
        SoundManager.StopAllSoundsImmediately();
        TestGame.assertStopsAtOnce(line);
    }

    @Test
    void theAmbientVolumeAndTheMultiplierSetTheGain() throws Exception {
        Line line = playAtFullVolume("forest/placeholder");

        // Replaying the same name with multiplier 0.5 lowers the gain of the running line to -6.02
        // dB, half amplitude.
        SoundManager.playLoopingSound(0.5f, "forest/placeholder");
        assertFalling(TestGame.gainsUntil(line, -6.02f));

        // Master volume 0 drives the gain to -80 dB, yet the check below finds the line still
        // open.
        SoundManager.updateMasterVolumeCache(0.0f);
        assertFalling(TestGame.gainsUntil(line, -80.0f));
        assertTrue(line.isOpen());
    }
}

package net.velrania.tenseambience;

import java.io.IOException;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.decoder.JavaLayerException;

/**
 * Wraps one Clip. The clip is null when no player is loaded, and every method then does nothing.
 */
public class SoundClip {
    private Clip clip;
    private FloatControl volumeControl;
    private static byte[] wavData = null;


    // Constructor to load the sound
    public SoundClip(String soundName) {
        // Any load, decode or line failure, including a missing resource, is rethrown unchecked.
        try {
            byte[] mp3Data = AudioUtils.getMP3DataFromResource("assets/tenseambience/sounds/" + soundName + ".mp3");

            // Convert MP3 to WAV
            wavData = AudioUtils.convertMP3ToWavInMemory(mp3Data);

            // Create a Clip from the WAV data
            clip = AudioUtils.createClipFromWavData(wavData);

            // Get the volume control
            if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                // Gain is in decibels. Without MASTER_GAIN support volumeControl stays null and
                // setVolume has no effect.
                volumeControl = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            }
        } catch (IOException | LineUnavailableException | JavaLayerException |
                 UnsupportedAudioFileException e) {
            throw new RuntimeException(e);
        }
    }

    // Constructor to load a sound from a sound event sub folder
    public SoundClip(String subFolderName, String fileName) {
        try {
            byte[] mp3Data = AudioUtils.getMP3DataFromResource("assets/tenseambience/soundevents/" + subFolderName + "/" + fileName + ".mp3");

            // Convert MP3 to WAV
            wavData = AudioUtils.convertMP3ToWavInMemory(mp3Data);

            // Create a Clip from the WAV data
            clip = AudioUtils.createClipFromWavData(wavData);

            // Get the volume control
            if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                volumeControl = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            }
        } catch (IOException  | LineUnavailableException | UnsupportedAudioFileException  | JavaLayerException e) {
            throw new RuntimeException(e);
        }
    }

    // Play the sound repeatedly
    public void playLoop() {
        if (clip != null) {
            // Looping is set before start so playback begins in loop mode.
            clip.loop(Clip.LOOP_CONTINUOUSLY);
            clip.start();
        }
    }

    // Play the sound once
    public void playOnce() {
        if (clip != null) {
            clip.start();
        }
    }

    // Stop the sound
    public void stop() {
        if (clip != null) {
            clip.stop();
        }
    }

    // Close the clip
    public void close() {
        if (clip != null) {
            clip.close();
        }
    }

    // Set the volume, linear from 0 (silence) to 1 (full)
    public void setVolume(float volume) {
        float minGain = -80.0f;  // Assuming this is the minimum

        if (volumeControl != null) {
            // The gain is 20*log10(volume) dB, clamped to [-80 dB, control maximum]. For example,
            // 0.5 becomes -6 dB and 0 becomes -80.
            float gain = volume > 0 ? (float) (20 * Math.log10(volume)) : minGain;
            volumeControl.setValue(Math.max(minGain, Math.min(gain, volumeControl.getMaximum())));
        }
    }
    // Get the current volume, linear; the -80 dB floor reads as 0
    public float getVolume() {
        if (volumeControl != null) {
            float gain = volumeControl.getValue();
            return gain <= -80.0f ? 0.0f : (float) Math.pow(10, gain / 20);
        }
        // Reports silence when gain cannot be read.
        return 0.0f;
    }


    // Check if the sound is playing
    public boolean isPlaying() {
        return clip != null && clip.isRunning();
    }

}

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

    // Set the volume
    public void setVolume(float volume) {
        float minGain = -80.0f;  // Assuming this is the minimum

        if (volumeControl != null) {
            // Clamps to [-80 dB, control maximum]. For example, -120 becomes -80.
            volume = Math.max(minGain, Math.min(volume, volumeControl.getMaximum()));
            volumeControl.setValue(volume);
        }
    }
    // Get the current volume
    public float getVolume() {
        if (volumeControl != null) {
            return volumeControl.getValue();
        }
        // Reports the same -80 dB floor when gain cannot be read.
        return -80.0f;
    }


    // Check if the sound is playing
    public boolean isPlaying() {
        return clip != null && clip.isRunning();
    }

}

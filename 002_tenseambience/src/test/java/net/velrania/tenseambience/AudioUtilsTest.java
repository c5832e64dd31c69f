/*
 * Checks AudioUtils' MP3 handling. A bundled placeholder clip is read from the class path and
 * converted in memory to WAV bytes, and Java Sound parses those bytes back so the test can check
 * their format and length. A second test pins the sample-rate label lookup, including the result
 * for a label it does not list.
 */
package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

import javazoom.jl.decoder.Bitstream;

class AudioUtilsTest {

    @Test
    void placeholderDecodesToSixteenBitPcmWav() throws Exception {
        byte[] mp3 = AudioUtils.getMP3DataFromResource("assets/tenseambience/sounds/forest/placeholder.mp3");

        // Parsing through AudioSystem shows that the converted bytes carry a readable WAV header
        // and not only raw samples.
        AudioInputStream wav = AudioSystem.getAudioInputStream(
                new ByteArrayInputStream(AudioUtils.convertMP3ToWavInMemory(mp3)));

        AudioFormat format = wav.getFormat();
        assertEquals(AudioFormat.Encoding.PCM_SIGNED, format.getEncoding());
        assertEquals(44100f, format.getSampleRate());
        assertEquals(16, format.getSampleSizeInBits());
        assertEquals(1, format.getChannels());
        assertFalse(format.isBigEndian());
        // 44100 / 10 is integer division, giving 4410 frames, which is a tenth of a second at 44.1
        // kHz.
        assertTrue(wav.getFrameLength() >= 44100 / 10, "a fraction of a second of samples");

        // The placeholder is mono: each MP3 frame gives 1152 samples, half the decoder's buffer.
        Bitstream frames = new Bitstream(new ByteArrayInputStream(mp3));
        int count = 0;
        // readFrame returns null at the end of the stream, and closeFrame runs after each frame so
        // the next read moves on to the following frame.
        for (; frames.readFrame() != null; frames.closeFrame()) {
            count++;
        }
        // For example, 40 MP3 frames must give exactly 46080 PCM frames, so the converter neither
        // drops nor pads a frame.
        assertEquals(count * 1152L, wav.getFrameLength());
    }

    @Test
    void unknownFrequencyLabelTakesTheFallback() {
        assertEquals(22050, AudioUtils.getsampleFrequencyInt("22.05 kHz"));
        // 96 kHz is not a label the lookup knows, so the test expects the fixed fallback 11111
        // instead of an exception.
        assertEquals(11111, AudioUtils.getsampleFrequencyInt("96 kHz"));
    }
}

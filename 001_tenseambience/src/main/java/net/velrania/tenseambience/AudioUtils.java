package net.velrania.tenseambience;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

import net.minecraft.client.Minecraft;

/**
 * Static helpers that turn a bundled MP3 resource into an open Clip: read the bytes, decode them
 * to 16-bit PCM WAV in memory, then open a line.
 */
public class AudioUtils {
    // Method to get MP3 data from a resource
    public static byte[] getMP3DataFromResource(String resourcePath) {
        // Prefix the resource path with a "/" to make it absolute
        String path = "/" + resourcePath;
        try {
            // A null stream is allowed in try-with-resources (its close is skipped), so the null
            // check below still runs before any read.
            try (InputStream inputStream = AudioUtils.class.getResourceAsStream(path);
                 ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

                if (inputStream == null) {
                    throw new RuntimeException("Resource not found: " + path);
                }

                byte[] buffer = new byte[8192];
                int bytesRead;

                // Read the input stream into the byte array
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                // Return the byte array
                return outputStream.toByteArray();
            }
        } catch (IOException e) {
            // Read failures become unchecked, so callers never handle a checked exception from
            // this method.
            throw new RuntimeException(e);
        }
    }

    // Function to convert MP3 data to WAV format in memory
    public static byte[] convertMP3ToWavInMemory(byte[] mp3Data) throws IOException, UnsupportedAudioFileException, JavaLayerException {
        // The output format is taken from the first frame's header only; later frames are appended
        // as PCM under that same format.
        try (ByteArrayInputStream mp3InputStream = new ByteArrayInputStream(mp3Data)) {

            Bitstream bitstream = new Bitstream(mp3InputStream);
            Decoder decoder = new Decoder();

            AudioFormat audioFormat = null;
            boolean firstFrame = true;

            ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();

            while (true) {
                Header header = bitstream.readFrame();
                // A null header ends the stream. With no frames at all, audioFormat stays null and
                // the WAV step below throws a NullPointerException.
                if (header == null) break;

                if (firstFrame) {
                    // Convert sample frequency string to integer
                    int sampleFrequency = getsampleFrequencyInt(header.sample_frequency_string());

                    // Use header.mode() to determine the number of channels
                    int numberOfChannels = (header.mode() == Header.SINGLE_CHANNEL) ? 1 : 2;

                    // Signed 16-bit little-endian must match the byte order written in the loop
                    // below; changing only one side garbles the audio.
                    audioFormat = new AudioFormat(sampleFrequency, 16, numberOfChannels, true, false);
                    firstFrame = false;
                }

                SampleBuffer sampleBuffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                short[] pcmDataShort = sampleBuffer.getBuffer();

                // Convert the shorts this frame filled to byte[]; the buffer may be longer
                byte[] pcmDataByte = new byte[sampleBuffer.getBufferLength() * 2]; // Each short is 2 bytes
                for (int i = 0; i < sampleBuffer.getBufferLength(); i++) {
                    // Little endian conversion (PCM format specifics)
                    pcmDataByte[2 * i] = (byte) (pcmDataShort[i] & 0xff);
                    pcmDataByte[2 * i + 1] = (byte) ((pcmDataShort[i] >> 8) & 0xff);
                }

                pcmBuffer.write(pcmDataByte);
                // Each decoded frame must be closed before readFrame can move on to the next one.
                bitstream.closeFrame();
            }

            // Write the PCM data to the WAV stream
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(pcmBuffer.toByteArray());
                 ByteArrayOutputStream finalWavOutputStream = new ByteArrayOutputStream()) {
                // The length is in frames, not bytes. For stereo 16-bit the frame size is 4, so
                // 4000 PCM bytes give 1000 frames.
                AudioInputStream audioInputStream = new AudioInputStream(byteArrayInputStream, audioFormat, pcmBuffer.size() / audioFormat.getFrameSize());
                AudioSystem.write(audioInputStream, AudioFileFormat.Type.WAVE, finalWavOutputStream);
                return finalWavOutputStream.toByteArray();
            }
        } catch (BitstreamException | DecoderException e) {
            // Decoder errors are wrapped so callers deal with a single IOException type.
            throw new IOException("Error decoding MP3 data", e);
        }
    }

    /**
     * The cases must match Header.sample_frequency_string() text exactly. Any other text prints a
     * message and yields a fallback rate instead of throwing.
     */
    public static int getsampleFrequencyInt(String frequency) {
        return switch (frequency) {
            case "32 kHz" -> 32000;
            case "16 kHz" -> 16000;
            case "8 kHz" -> 8000;
            case "44.1 kHz" -> 44100;
            case "22.05 kHz" -> 22050;
            case "11.025 kHz" -> 11025;
            case "48 kHz" -> 48000;
            case "24 kHz" -> 24000;
            case "12 kHz" -> 12000;
            default -> {
                System.out.println("Sound File has no correct frequency.");
                yield 11111;
            }
        };
    }

    /**
     * Returns null, before any parsing, when f_91073_ or f_91074_ is null, so callers must check
     * for null. The clip comes back opened but not started.
     */
    public static Clip createClipFromWavData(byte[] wavData) throws UnsupportedAudioFileException, IOException, LineUnavailableException {
        if (Minecraft.m_91087_().f_91073_ == null || Minecraft.m_91087_().f_91074_ == null) {
            return null; // Return null if no level or player is loaded
        }
        try (ByteArrayInputStream wavInputStream = new ByteArrayInputStream(wavData)) {
            AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(wavInputStream);
            AudioFormat format = audioInputStream.getFormat();
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            Clip clip = (Clip) AudioSystem.getLine(info);

            // Clip.open reads all of the audio data into the clip, so the stream can be closed
            // right after it.
            try (AudioInputStream ais = audioInputStream) {
                clip.open(ais);
            }

            return clip;
        }
    }
}

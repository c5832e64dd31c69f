/*
 * Loads MP3 audio bundled on the classpath, decodes it in memory to a WAV byte array, and turns
 * WAV bytes into an open Java Sound Clip. The calls chain as getMP3DataFromResource, then
 * convertMP3ToWavInMemory, then createClipFromWavData, each passing a plain byte array to the
 * next. Decoding runs frame by frame through the JLayer decoder, and getsampleFrequencyInt turns
 * the frame header's frequency text into a numeric rate for the output format. No state is kept
 * between calls.
 */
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

public class AudioUtils {

    /**
     * Reads the whole resource into memory in 8 KB chunks. A missing resource raises a
     * RuntimeException naming the path, and read failures are rethrown wrapped in a
     * RuntimeException.
     */
    public static byte[] getMP3DataFromResource(String resourcePath) {
        // The leading slash makes the lookup absolute from the classpath root rather than relative
        // to this class's package.
        String path = "/" + resourcePath;
        try (InputStream inputStream = AudioUtils.class.getResourceAsStream(path);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            if (inputStream == null) {
                throw new RuntimeException("Resource not found: " + path);
            }
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Decodes each MP3 frame to 16-bit signed little-endian PCM and joins the frames in order. It
     * then adds a WAV header through AudioSystem.write. Bitstream and decoder errors surface as
     * IOException.
     */
    public static byte[] convertMP3ToWavInMemory(byte[] mp3Data) throws IOException, UnsupportedAudioFileException, JavaLayerException{
        try (ByteArrayInputStream mp3InputStream = new ByteArrayInputStream(mp3Data)) {

            Bitstream bitstream = new Bitstream(mp3InputStream);
            Decoder decoder = new Decoder();
            Header header;
            SampleBuffer sampleBuffer;
            AudioFormat audioFormat = null;
            boolean firstFrame = true;
            int sampleFrequency;
            short[] pcmDataShort;
            byte[] pcmDataByte;
            int numberOfChannels;
            ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();
            while (true) {
                header = bitstream.readFrame();
                if (header == null) {
                    break;
                }

                // The output format is built from the first frame alone; later frame headers are
                // not consulted for rate or channel count.
                if (firstFrame) {
                    sampleFrequency = getsampleFrequencyInt(header.sample_frequency_string());
                    // Define AudioFormat (16-bit, mono/stereo)
                    numberOfChannels = (header.mode() == Header.SINGLE_CHANNEL) ? 1 : 2;
                    audioFormat = new AudioFormat(sampleFrequency, 16, numberOfChannels, true, false);
                    firstFrame = false;
                }

                sampleBuffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                pcmDataShort = sampleBuffer.getBuffer();

                // Convert the PCM shorts this frame filled to bytes; the buffer may be longer.
                pcmDataByte = new byte[sampleBuffer.getBufferLength() * 2];
                // Each short is split low byte first to match the little-endian format, so 0x1234
                // becomes 0x34 then 0x12. Only the first getBufferLength entries are copied.
                for (int i = 0; i < sampleBuffer.getBufferLength(); i++) {
                    pcmDataByte[2 * i] = (byte) (pcmDataShort[i] & 0xFF);
                    pcmDataByte[2 * i + 1] = (byte) ((pcmDataShort[i] >> 8) & 0xFF);
                }

                pcmBuffer.write(pcmDataByte);
                // closeFrame must follow each decodeFrame so that the next readFrame can advance
                // to the following frame.
                bitstream.closeFrame();
            }

            // Convert raw PCM to WAV format
            byte[] rawPCMData = pcmBuffer.toByteArray();
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(rawPCMData);
                 ByteArrayOutputStream finalWavOutputStream = new ByteArrayOutputStream()) {
                // The length is counted in sample frames, not bytes. 16-bit stereo has 4-byte
                // frames, so 4608 PCM bytes give 1152 frames.
                AudioInputStream audioInputStream = new AudioInputStream(
                        byteArrayInputStream, audioFormat, rawPCMData.length / audioFormat.getFrameSize()
                );
                AudioSystem.write(audioInputStream, AudioFileFormat.Type.WAVE, finalWavOutputStream);
                return finalWavOutputStream.toByteArray();
            }
        } catch (BitstreamException | DecoderException e) {
            throw new IOException("Error decoding MP3 data", e);
        }
    }

    /**
     * Maps JLayer's header text, such as "44.1 kHz", to a rate in hertz. Any other text prints a
     * message and yields 11111.
     */
    public static int getsampleFrequencyInt(String frequency){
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
     * Returns null without reading the data when no world or player is loaded. Otherwise it
     * returns a Clip already opened on the decoded audio; stopping and closing it is left to the
     * caller.
     */
    public static Clip createClipFromWavData(byte[] wavData) throws UnsupportedAudioFileException, IOException, LineUnavailableException {
        if(Minecraft.getInstance().level == null || Minecraft.getInstance().player == null){
            return null;
        }
        try (ByteArrayInputStream wavInputStream = new ByteArrayInputStream(wavData)) {
            AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(wavInputStream);

            // Create Clip
            AudioFormat format = audioInputStream.getFormat();
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            Clip clip = (Clip) AudioSystem.getLine(info);

            // Open Clip with the AudioInputStream
            try (AudioInputStream ais = audioInputStream) {
                clip.open(ais);
            }
            return clip;
        }
    }
}

package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the host's part as the stand-in client does: loads the mod from the built classes through
 * the stand-in loader, gives the client a player and a level, and ticks. Reads the sound device.
 */
public final class TestGame {
    private static ModLoader loader;

    public static Minecraft start() throws Exception {
        if (loader == null) {
            loader = ModLoader.load();
        }
        Minecraft mc = Minecraft.getInstance();
        mc.player = new Player();
        mc.level = new ClientLevel(Level.OVERWORLD);
        return mc;
    }

    public static void seconds(int seconds) {
        for (int tick = 0; tick < seconds * 20; tick++) {
            Minecraft.getInstance().level.tickTime();
            loader.tick();
        }
    }

    /** The lines open on the sound device. */
    public static List<Line> lines() {
        List<Line> lines = new ArrayList<>();
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            lines.addAll(List.of(AudioSystem.getMixer(info).getSourceLines()));
        }
        return lines;
    }

    public static List<Line> runningLines() {
        return lines().stream().filter(line -> ((DataLine) line).isRunning()).toList();
    }

    public static float gain(Line line) {
        return ((FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN)).getValue();
    }

    public static void awaitRunning() throws InterruptedException {
        await("a line runs", () -> !runningLines().isEmpty());
    }

    public static void awaitSilence() throws InterruptedException {
        await("no line is open", () -> lines().isEmpty());
    }

    /** Checks that the line, playing at full volume, closes with no fade. */
    public static void assertStopsAtOnce(Line line) throws Exception {
        List<Float> gains = gainsUntil(line, -80.0f);
        assertTrue(gains.stream().allMatch(gain -> gain > -1.0f) && !line.isOpen(), "stops at once: " + gains);
    }

    /** Samples the line's gain until it closes or reaches the given gain. */
    public static List<Float> gainsUntil(Line line, float gain) throws Exception {
        List<Float> gains = new ArrayList<>();
        await("the gain reaches " + gain, () -> {
            gains.add(gain(line));
            return !line.isOpen() || Math.abs(gains.get(gains.size() - 1) - gain) < 0.1f;
        });
        return gains;
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(10);
        }
    }
}

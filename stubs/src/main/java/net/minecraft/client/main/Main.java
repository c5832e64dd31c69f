// Stand-in for the game's client entry, playing the host's part and no more: loads the mods
// through the stand-in Forge loader, gives the client a level and a player, and ticks 20 times a
// second in real time, walking the player through the steps given as arguments. Once a second it
// prints the step and each line open on the sound device.
//
// A step is seconds,dimension,biome,y,dayTime[,flag...]: dimension overworld, the_nether or
// the_end; flags nosky, dripstone (a pointed dripstone a few blocks away), underwater,
// hold=<item id> (main hand), title (the title screen is open), ambient=<0..1> (the Ambient
// volume slider).
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

public class Main {
    private static final String[] DEFAULT_WALK = {
            "6,overworld,minecraft:forest,70,18000",
            "6,overworld,minecraft:lush_caves,-20,18000,nosky,dripstone",
            "3,overworld,minecraft:forest,70,18000,title"
    };

    public static void main(String[] args) throws Exception {
        ModLoader loader = ModLoader.load();
        Minecraft mc = Minecraft.getInstance();
        mc.player = new Player();
        mc.level = new ClientLevel(Level.OVERWORLD);

        long nextTick = System.nanoTime();
        for (String step : args.length > 0 ? args : DEFAULT_WALK) {
            int seconds;
            try {
                seconds = enter(mc, step);
            } catch (RuntimeException e) {
                System.out.println("Skipped step " + step + ": " + e.getMessage());
                continue;
            }
            for (int tick = 1; tick <= seconds * 20; tick++) {
                mc.level.tickTime();
                loader.tick();
                if (tick % 20 == 0) {
                    System.out.println(String.format("%3ds %s |%s", tick / 20, step, soundDevice()));
                }
                nextTick += 50_000_000L;
                Thread.sleep(Math.max(0, (nextTick - System.nanoTime()) / 1_000_000));
            }
        }
        System.exit(0);
    }

    /** Reads the whole step, then puts the client in that place; returns its seconds. */
    private static int enter(Minecraft mc, String step) {
        String[] fields = step.split(",");
        if (fields.length < 5) {
            throw new IllegalArgumentException("expected seconds,dimension,biome,y,dayTime[,flag...]");
        }
        int seconds = Integer.parseInt(fields[0]);
        ResourceKey<Level> dimension = List.of(Level.OVERWORLD, Level.NETHER, Level.END).stream()
                .filter(key -> key.location().path().equals(fields[1])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown dimension " + fields[1]));
        ResourceLocation biome = ResourceLocation.parse(fields[2]);
        int y = Integer.parseInt(fields[3]);
        long dayTime = Long.parseLong(fields[4]);
        boolean sky = true, dripstone = false, underWater = false, title = false;
        ItemStack held = ItemStack.EMPTY;
        float ambient = 1.0f;
        for (int i = 5; i < fields.length; i++) {
            String flag = fields[i];
            if (flag.equals("nosky")) sky = false;
            else if (flag.equals("dripstone")) dripstone = true;
            else if (flag.equals("underwater")) underWater = true;
            else if (flag.equals("title")) title = true;
            else if (flag.startsWith("hold=")) held = new ItemStack(new Item(ResourceLocation.parse(flag.substring(5))));
            else if (flag.startsWith("ambient=")) ambient = Float.parseFloat(flag.substring(8));
            else throw new IllegalArgumentException("unknown flag " + flag);
        }

        ClientLevel level = mc.level;
        level.setDimension(dimension);
        level.setBiome(ResourceKey.create(biome));
        level.setDayTime(dayTime);
        level.setSkyVisible(sky);
        level.clearBlocks();
        if (dripstone) {
            level.setBlock(new BlockPos(3, y + 2, 0), Blocks.POINTED_DRIPSTONE);
        }
        mc.player.setPos(0.5, y, 0.5);
        mc.player.setUnderWater(underWater);
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        mc.screen = title ? new TitleScreen() : null;
        mc.options.setSoundSourceVolume(SoundSource.AMBIENT, ambient);
        return seconds;
    }

    private static String soundDevice() {
        List<String> lines = new ArrayList<>();
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            for (Line line : AudioSystem.getMixer(info).getSourceLines()) {
                String state = line instanceof DataLine data && data.isRunning() ? "running" : "stopped";
                if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                    float gain = ((FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN)).getValue();
                    state += String.format(Locale.ROOT, " %.1f dB", gain);
                }
                lines.add(" [" + state + "]");
            }
        }
        return lines.isEmpty() ? " no open line" : String.join("", lines);
    }
}

/*
 * Drives BiomeSoundHandler through ticked game time and checks both the chosen
 * BiomeSoundHandler.soundName and the lines open on the audio device. A 0.2 s fade, set once,
 * finishes well inside each simulated second. Each test starts from day in the plains with all
 * sound stopped and the device empty, so no line carries over between tests. The at() helper
 * resets everything the handler looks at. Tests then change one thing, tick, and read the name or
 * the device. Config switches are global and are restored in finally blocks.
 */
package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.sound.sampled.Line;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.velrania.tenseambience.config.BiomeOptions;
import net.velrania.tenseambience.config.TenseAmbienceModClientConfigs;

class BiomeSoundHandlerTest {
    /**
     * The day time used for night throughout. The nightfall test uses later days, adding multiples
     * of 24000 to 6000 and 18000.
     */
    static final long NIGHT = 18000;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.start();
        // A 0.2 s fade is much shorter than the one-second tick runs, so each check after
        // TestGame.seconds sees a finished fade.
        SoundManager.setFadeDuration(0.2f);
    }

    @BeforeEach
    void quietPlainsByDay() throws Exception {
        // Day 6000 in the plains gives no ambience. One second of ticks lets the handler settle
        // before every line is stopped at once and the device is awaited empty.
        at(Level.OVERWORLD, "minecraft:plains", 70, 6000);
        TestGame.seconds(1);
        SoundManager.StopAllSoundsImmediately();
        TestGame.awaitSilence();
    }

    /** Puts the player in a place with the sky above, empty hands and no screen. */
    private static void at(ResourceKey<Level> dimension, String biome, int y, long dayTime) {
        mc.level.setDimension(dimension);
        mc.level.setBiome(ResourceKey.<Biome>create(ResourceLocation.parse(biome)));
        mc.level.setDayTime(dayTime);
        mc.level.setSkyVisible(true);
        // Removes blocks from an earlier place, such as the dripstone set in the folder test,
        // which would otherwise change the cave choice.
        mc.level.clearBlocks();
        mc.player.setPos(0.5, y, 0.5);
        mc.player.setUnderWater(false);
        // Clears the off hand because the shader test puts a torch there, and a glowing item
        // changes the volume when shader support is on.
        mc.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        mc.screen = null;
    }

    /** Lets more than a fade pass, then checks that the sound still runs. */
    private static void assertStillRunning() throws Exception {
        // Two ticked seconds plus half a real second exceed the 0.2 s fade, so a sound that was
        // fading out would already be gone. Exactly one line must remain, with no second line
        // beside it.
        TestGame.seconds(2);
        Thread.sleep(500);
        assertEquals(1, TestGame.runningLines().size());
    }

    /**
     * One row of the folder table. Its flags are nosky, underwater and dripstone, as read in the
     * loop below.
     */
    record Place(String folder, ResourceKey<Level> dimension, String biome, int y, String... flags) {
    }

    @Test
    void eachKindOfPlaceTakesItsFolder() {
        // Ocean maps to default/ at y 62 and to ocean/ only underwater at y 50, and plains at y 20
        // maps to cave/ only without sky, so the choice depends on the player's state and not just
        // on the biome.
        List<Place> places = List.of(
                new Place("forest/", Level.OVERWORLD, "minecraft:forest", 70),
                new Place("dark_forest/", Level.OVERWORLD, "minecraft:dark_forest", 70),
                new Place("snowy/", Level.OVERWORLD, "minecraft:snowy_plains", 70),
                new Place("desert/", Level.OVERWORLD, "minecraft:desert", 70),
                new Place("default/", Level.OVERWORLD, "minecraft:plains", 70),
                new Place("default/", Level.OVERWORLD, "minecraft:ocean", 62),
                new Place("ocean/", Level.OVERWORLD, "minecraft:ocean", 50, "underwater"),
                new Place("cave/", Level.OVERWORLD, "minecraft:plains", 20, "nosky"),
                new Place("dripstone_caves/", Level.OVERWORLD, "minecraft:dripstone_caves", -20, "nosky", "dripstone"),
                new Place("nether/soulsand/", Level.NETHER, "minecraft:soul_sand_valley", 64),
                new Place("nether/wastes/", Level.NETHER, "minecraft:nether_wastes", 64),
                new Place("nether/generic/", Level.NETHER, "minecraft:crimson_forest", 64),
                new Place("end/", Level.END, "minecraft:the_end", 64));
        for (Place place : places) {
            at(place.dimension(), place.biome(), place.y(), NIGHT);
            List<String> flags = List.of(place.flags());
            // The flags override at(), which always shows the sky and keeps the player dry.
            mc.level.setSkyVisible(!flags.contains("nosky"));
            mc.player.setUnderWater(flags.contains("underwater"));
            if (flags.contains("dripstone")) {
                // The block sits two above and three to the side of the player at (0.5, y, 0.5),
                // so the dripstone only needs to be nearby, not directly overhead.
                mc.level.setBlock(new BlockPos(3, place.y() + 2, 0), Blocks.POINTED_DRIPSTONE);
            }

            TestGame.seconds(1);

            // Every folder holds a clip named placeholder, so the expected name is the folder plus
            // that. The row's toString identifies which place failed.
            assertEquals(place.folder() + "placeholder", BiomeSoundHandler.soundName, place.toString());
        }
    }

    @Test
    void ambienceStartsAtNightfallOnALaterDayAndStopsByDayInTheOverworldOnly() throws Exception {
        // Day time 30000 is 6000 on the second day, so the forest by day gives no sound name.
        at(Level.OVERWORLD, "minecraft:forest", 70, 30000);
        TestGame.seconds(1);
        assertNull(BiomeSoundHandler.soundName);

        // 42000 is 18000 plus one 24000-tick day, which is night again, so nightfall is recognised
        // on later days and not only on the first.
        mc.level.setDayTime(42000);
        TestGame.seconds(1);
        assertEquals("forest/placeholder", BiomeSoundHandler.soundName);
        TestGame.awaitRunning();

        // 54000 is day 6000 on the third day, and the overworld sound must stop.
        mc.level.setDayTime(54000);
        TestGame.seconds(1);
        TestGame.awaitSilence();

        // At the same day time the Nether keeps its sound, so the daylight stop applies only in
        // the overworld.
        at(Level.NETHER, "minecraft:nether_wastes", 64, 54000);
        TestGame.seconds(1);
        TestGame.awaitRunning();
        assertStillRunning();

        // A cave with no sky at y 20 also keeps its sound by day.
        at(Level.OVERWORLD, "minecraft:plains", 20, 54000);
        mc.level.setSkyVisible(false);
        TestGame.seconds(1);
        assertEquals("cave/placeholder", BiomeSoundHandler.soundName);
        TestGame.awaitRunning();
        assertStillRunning();
    }

    @Test
    void aMenuScreenStopsAtOnceAndDisabledAmbienceDoesNothing() throws Exception {
        at(Level.OVERWORLD, "minecraft:forest", 70, NIGHT);
        TestGame.seconds(1);
        TestGame.awaitRunning();
        Line line = TestGame.lines().get(0);
        // Waiting for full gain first lets assertStopsAtOnce tell an instant stop from a fade,
        // which would show gains below -1 dB.
        TestGame.await("the sound is at full volume", () -> TestGame.gain(line) > -0.01f);

        // A death screen stops the line at once, with no fade.
        mc.screen = new DeathScreen();
        TestGame.seconds(1);
        TestGame.assertStopsAtOnce(line);

        // While ambience is disabled, moving to the desert leaves soundName at the last forest
        // name and opens no line.
        TenseAmbienceModClientConfigs.DISABLE_AMBIENCE.set(true);
        try {
            at(Level.OVERWORLD, "minecraft:desert", 70, NIGHT);
            TestGame.seconds(2);
            // The extra real time gives any line that was about to start a chance to appear before
            // the device is checked.
            Thread.sleep(300);
            assertEquals("forest/placeholder", BiomeSoundHandler.soundName);
            assertTrue(TestGame.lines().isEmpty());
        } finally {
            TenseAmbienceModClientConfigs.DISABLE_AMBIENCE.set(false);
        }
    }

    @Test
    void anIgnoredBiomeKeepsTheSoundAndADisabledCategoryStopsIt() throws Exception {
        at(Level.OVERWORLD, "minecraft:forest", 70, NIGHT);
        TestGame.seconds(1);
        TestGame.awaitRunning();

        // The river is passed over, so the forest name and its single running line stay.
        at(Level.OVERWORLD, "minecraft:river", 62, NIGHT);
        TestGame.seconds(1);
        assertEquals("forest/placeholder", BiomeSoundHandler.soundName);
        assertStillRunning();

        // Both options are global and are set back in finally.
        BiomeOptions.ENABLE_SNOWY.set(false);
        BiomeOptions.ENABLE_NETHER.set(false);
        try {
            at(Level.OVERWORLD, "minecraft:snowy_plains", 70, NIGHT);
            TestGame.seconds(1);
            // Entering a disabled category stops the forest sound that was still playing.
            TestGame.awaitSilence();

            at(Level.NETHER, "minecraft:nether_wastes", 64, NIGHT);
            TestGame.seconds(1);
            // In the Nether with that category off, no sound name is chosen at all.
            assertNull(BiomeSoundHandler.soundName);
        } finally {
            BiomeOptions.ENABLE_SNOWY.set(true);
            BiomeOptions.ENABLE_NETHER.set(true);
        }
    }

    @Test
    void withShaderSupportAGlowingItemInHandHalvesTheVolume() throws Exception {
        // Shader support is global and is turned off again in finally so the other tests hear full
        // volume.
        TenseAmbienceModClientConfigs.SHADERSUPPORTENABLED.set(true);
        try {
            at(Level.OVERWORLD, "minecraft:forest", 70, NIGHT);
            // The torch is the glowing item, placed in the off hand, which at() clears for the
            // next test.
            mc.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new Item(ResourceLocation.parse("minecraft:torch"))));
            TestGame.seconds(1);
            TestGame.awaitRunning();
            // -6.02 dB is 20·log10(0.5), the gain for half amplitude.
            TestGame.await("the gain is -6 dB", () -> Math.abs(TestGame.gain(TestGame.lines().get(0)) + 6.02f) < 0.1f);
        } finally {
            TenseAmbienceModClientConfigs.SHADERSUPPORTENABLED.set(false);
        }
    }
}

/*
 * Checks SoundEventManager.HandleSoundEvent in a forest and while disabled, counting the lines
 * open on the device before and after each call. The mod is started once and the player is placed
 * at y 70. The first test empties the clip lists of the categories outside the forest branch and
 * sets the forest chance to 1, so each roll plays a clip. The second test sets the enabled flag to
 * false and restores it in finally.
 */
package net.velrania.tenseambience.soundevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import javax.sound.sampled.DataLine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.biome.Biomes;
import net.velrania.tenseambience.TestGame;

class SoundEventManagerTest {
    static Minecraft mc;

    @BeforeAll
    static void loadMod() throws Exception {
        mc = TestGame.start();
        mc.player.setPos(0.5, 70, 0.5);
    }

    @Test
    void eachRollInOneBiomePlaysAClipOfACategoryItsBranchNames() throws Exception {
        // Only the forest branch's categories keep their clips: a pick from any other fails to load.
        for (SoundCategory other : List.of(SoundEventManager.discover, SoundEventManager.impact,
                SoundEventManager.mystic, SoundEventManager.paranoia, SoundEventManager.risers, SoundEventManager.stingers)) {
            other.getItems().clear();
        }
        // With a probability of 1, two calls must open two lines, as checked below.
        ChanceLists.ForestProbability = 1;
        mc.level.setBiome(Biomes.FOREST);
        int open = TestGame.lines().size();

        SoundEventManager.HandleSoundEvent(mc.player, mc.level);
        SoundEventManager.HandleSoundEvent(mc.player, mc.level);

        // Each call opens its own line. The first of the new lines is then awaited until it has
        // played some frames.
        assertEquals(open + 2, TestGame.lines().size());
        DataLine clip = (DataLine) TestGame.lines().get(open);
        TestGame.await("the clip has played", () -> clip.getFramePosition() > 0);
    }

    @Test
    void doesNothingWhileDisabled() {
        SoundEventManager.enabled = false;
        try {
            ChanceLists.DarkForestProbability = 1;
            mc.level.setBiome(Biomes.DARK_FOREST);
            int open = TestGame.lines().size();

            SoundEventManager.HandleSoundEvent(mc.player, mc.level);

            assertEquals(open, TestGame.lines().size());
            // A disabled call leaves lastBiomeKey untouched as well as the device.
            assertNotEquals(Biomes.DARK_FOREST, SoundEventManager.lastBiomeKey);
        } finally {
            SoundEventManager.enabled = true;
        }
    }
}

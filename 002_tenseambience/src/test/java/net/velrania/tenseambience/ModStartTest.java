/*
 * Checks that loading the mod copies the client config into ChanceLists' mutable fields. Every
 * public field is zeroed first. After TestGame.start, each field must equal the config entry of
 * the same name, which only the loading can have written. The test also checks the default state
 * of three switches.
 */
package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import net.minecraftforge.common.ForgeConfigSpec;
import net.velrania.tenseambience.config.BiomeOptions;
import net.velrania.tenseambience.config.TenseAmbienceModClientConfigs;
import net.velrania.tenseambience.config.TenseAmbienceSoundEventClientConfig;
import net.velrania.tenseambience.soundevents.ChanceLists;
import net.velrania.tenseambience.soundevents.SoundEventManager;

class ModStartTest {

    @Test
    void loadingTheModAppliesTheClientConfig() throws Exception {
        // getFields returns every public field, so each chance field needs a config entry with the
        // same name, or getField below throws.
        for (Field chance : ChanceLists.class.getFields()) {
            chance.setInt(null, 0);
        }

        TestGame.start();

        for (Field chance : ChanceLists.class.getFields()) {
            // Reads the current value of that ConfigValue and compares it with the int the field
            // now holds, naming the field on failure.
            Object configured = ((ForgeConfigSpec.ConfigValue<?>) TenseAmbienceSoundEventClientConfig.class
                    .getField(chance.getName()).get(null)).get();
            assertEquals(configured, chance.getInt(null), chance.getName());
        }
        // Sound events enabled, ambience not disabled and keyword detection on are the states the
        // other tests start from.
        assertTrue(SoundEventManager.enabled);
        assertFalse(TenseAmbienceModClientConfigs.DISABLE_AMBIENCE.get());
        assertTrue(BiomeOptions.ENABLE_KEYWORD_DETECTION.get());
    }
}

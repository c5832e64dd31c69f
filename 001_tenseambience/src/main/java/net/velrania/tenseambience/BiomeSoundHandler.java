/*
 * Every 20 client ticks, samples the player's surroundings and compares them with the last
 * accepted values. The sample covers the biome key, a cave test, a search for block
 * Blocks.f_152588_, the light level, night time and ocean membership. When any of five of these
 * flags change, it stores the sample and picks a sound name with weighted random choices by cave,
 * level key and biome. It then hands the name and a volume multiplier to
 * SoundManager.playLoopingSound on a single worker thread. While one of four cave sounds is
 * active, each sample also rescales that sound's volume from the light level. All state is static
 * and persists between ticks.
 */
package net.velrania.tenseambience;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.velrania.tenseambience.config.TenseAmbienceModClientConfigs;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus for the client side only, so onClientTick receives every client tick
 * and filters them itself.
 */
@Mod.EventBusSubscriber(modid = "tenseambience", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BiomeSoundHandler {

    /**
     * Null until the first accepted sample, so the first non-null biome always counts as a change.
     */
    static ResourceKey<Biome> currentBiomeKey = null;
    /**
     * The new* fields hold the latest sample; the unprefixed fields change only when shouldUpdate
     * accepts it.
     */
    static ResourceKey<Biome> newBiomeKey = null;
    static final Random random = new Random();
    static boolean isInCave = false;
    static boolean newIsInCave = false;
    static boolean isNight = false;
    static boolean newIsNight = false;
    static boolean isInOcean = false;
    static boolean newIsInOcean = false;
    static boolean isNearDripstone = false;
    static boolean newIsNearDripstone = false;
    /**
     * Refreshed every sample and read only by the cave volume formula, which assumes values from 0
     * to 15.
     */
    static int lightLevel = 7;
    /**
     * Only some branches set this, so a pick that sets none keeps whatever the previous pick left;
     * a "cave3" pick right after a forest pick still carries 0.7.
     */
    public static float volumeMultiplier = 0.8f;
    /**
     * Null when the last accepted update chose nothing; onClientTick reads it to tell whether a
     * cave sound is the active one.
     */
    static String soundName = null;
    /**
     * A single thread, so playLoopingSound calls run one at a time in the order they were
     * submitted, away from the tick thread.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();


    static final Set<ResourceKey<Biome>> NETHER = new HashSet<>();
    static {
        NETHER.add(Biomes.f_48201_);
        NETHER.add(Biomes.f_48200_);
        NETHER.add(Biomes.f_48175_);
    }
    static final Set<ResourceKey<Biome>> FOREST = new HashSet<>();
    static {
        FOREST.add(Biomes.f_48205_);
        FOREST.add(Biomes.f_48149_);
        FOREST.add(Biomes.f_186763_);
        FOREST.add(Biomes.f_186762_);
        FOREST.add(Biomes.f_48206_);
        FOREST.add(Biomes.f_186764_);
        FOREST.add(Biomes.f_48179_);
        FOREST.add(Biomes.f_186767_);
    }
    static final Set<ResourceKey<Biome>> SNOWY = new HashSet<>();
    static {
        SNOWY.add(Biomes.f_48152_);
        SNOWY.add(Biomes.f_186761_);
        SNOWY.add(Biomes.f_48148_);
        SNOWY.add(Biomes.f_186756_);
        SNOWY.add(Biomes.f_48182_);
        SNOWY.add(Biomes.f_186757_);
        SNOWY.add(Biomes.f_48212_);
    }
    static final Set<ResourceKey<Biome>> OCEAN = new HashSet<>();
    static {
        OCEAN.add(Biomes.f_48174_);
        OCEAN.add(Biomes.f_48168_);
        OCEAN.add(Biomes.f_48225_);
        OCEAN.add(Biomes.f_48171_);
        OCEAN.add(Biomes.f_48172_);
        OCEAN.add(Biomes.f_48170_);
        OCEAN.add(Biomes.f_48167_);
        OCEAN.add(Biomes.f_48166_);
    }
    /**
     * Compared with biomeKey.m_135782_().toString(), so entries must be full namespaced strings
     * such as "biomesoplenty:woodland".
     */
    static final List<String> CUSTOM_FOREST_BIOMES = List.of(
            "biomesoplenty:mediterranean_forest",
            "biomesoplenty:seasonal_orchard",
            "biomesoplenty:seasonal_forest",
            "biomesoplenty:coniferous_forest",
            "biomesoplenty:maple_woods",
            "biomesoplenty:lavender_forest",
            "biomesoplenty:old_growth_dead_forest",
            "biomesoplenty:old_growth_woodland",
            "biomesoplenty:woodland",
            "biomesoplenty:origin_valley"
            // Add more custom forest biomes as needed
    );
    static final List<String> CUSTOM_DARK_FOREST_BIOMES = List.of(
            "biomesoplenty:redwood_forest",
            "biomesoplenty:ominous_woods"
            // Add more custom dark forest biomes as needed
    );
    static final List<String> CUSTOM_SNOWY_FOREST_BIOMES = List.of(
            "biomesoplenty:snowblossom_grove",
            "biomesoplenty:snowy_maple_woods",
            "biomesoplenty:snowy_coniferous_forest",
            "biomesoplenty:snowy_fir_clearing",
            "biomesoplenty:muskeg"
            // Add more custom snowy forest biomes as needed
    );



    /**
     * Runs only in the END phase, with a player and level present, while mc.m_91104_() is false,
     * and when level.m_46467_() is a multiple of 20.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        Level level = mc.f_91073_;

        if (event.phase == TickEvent.Phase.END && player != null && level != null &&
                level.m_46467_() % 20 == 0 && !mc.m_91104_()) { // Every 20 ticks
            // A cave here means m_45527_ is false for the position and y is below 40; y 39 under
            // blocks counts, y 40 does not.
            BlockPos playerPos = player.m_20183_();
            newBiomeKey = level.m_204166_(playerPos).m_203543_().orElse(null);

            // Check for cave
            newIsInCave = !level.m_45527_(playerPos) && playerPos.m_123342_() < 40;

            // Check for dripstone blocks
            newIsNearDripstone = newIsInCave && checkForDripstone(playerPos);

            // Check for light level
            lightLevel = level.m_46803_(playerPos);

            // Determine if it's nighttime
            newIsNight = level.m_46468_() % 24000 > 13000 && level.m_46468_() % 24000 < 23000;

            // Check if the player is in an ocean biome
            newIsInOcean = player.m_5842_() && OCEAN.contains(newBiomeKey);

            // Uses soundName from the last accepted update, so only the four listed cave sounds
            // get light-based volume; cave3, cave4 and cave5 keep their starting multiplier.
            if (newIsInCave && mc.f_91073_.m_46472_() == Level.f_46428_ && soundName != null &&
                    (soundName.equals("cave1") || soundName.equals("cave_dripstone") ||
                            soundName.equals("cave_dripstone2") || soundName.equals("cave2"))) {
                // Multiplier rises linearly with light: 0.6 + 2.4 * light / 15, so light 0 gives
                // 0.6, light 7 gives 1.72 and light 15 gives 3.0.
                float MAX_VOLUME = 3.0f;
                float MIN_VOLUME = 0.6f;

                // Dynamically adjust volume based on light level
                float lightVolumeMultiplier = MIN_VOLUME + ((MAX_VOLUME - MIN_VOLUME) * lightLevel / 15.0f);

                // Make sure to account for the torch, if the player is holding one
                if (TenseAmbienceModClientConfigs.SHADERSUPPORTENABLED.get() &&
                        (player.m_21205_().m_41720_() == Items.f_42000_ || player.m_21206_().m_41720_() == Items.f_42000_)) {
                    // With the config flag on and Items.f_42000_ in either hand, the maximum
                    // applies regardless of the measured light.
                    lightVolumeMultiplier = MAX_VOLUME;
                }

                // Also replaces SoundManager's stored multiplier, which it applies at once only
                // when no crossfade is running.
                SoundManager.updateCurrentSoundVolume(lightVolumeMultiplier);
            }

            // Check if the biome or cave status has changed
            if (newBiomeKey != null && shouldUpdate(newBiomeKey, newIsInCave, newIsNearDripstone, newIsNight, newIsInOcean)) {
                // Null biome keys never reach here. These fields must be stored before
                // updateBiomeSound runs, because it reads the static isInOcean rather than a
                // parameter.
                currentBiomeKey = newBiomeKey;
                isInCave = newIsInCave;
                isNearDripstone = newIsNearDripstone;
                isNight = newIsNight;
                isInOcean = newIsInOcean;
                updateBiomeSound(newBiomeKey, newIsInCave, newIsNearDripstone, newIsNight);
            }
        }
    }

    /**
     * True when any of the five values differs; the caller guarantees newBiomeKey is non-null, and
     * a null currentBiomeKey always yields true.
     */
    private static boolean shouldUpdate(ResourceKey<Biome> newBiomeKey, boolean newIsInCave, boolean newIsNearDripstone, boolean newIsNight, boolean newIsInOcean) {
        return !newBiomeKey.equals(currentBiomeKey) || isInCave != newIsInCave || isNearDripstone != newIsNearDripstone || isNight != newIsNight || isInOcean != newIsInOcean;
    }

    /**
     * Scans a 61-block cube around the player, 226,981 positions, keeps those inside a sphere of
     * radius 30, and stops at the first Blocks.f_152588_. The full scan runs when none is found,
     * and only on samples where the player counts as in a cave.
     */
    private static boolean checkForDripstone(BlockPos playerPos) {
        int radius = 30; // Number of blocks to check in each direction
        int step = 1; // Step size for reducing the number of checks (1 for every block, higher to skip some)

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dy = -radius; dy <= radius; dy += step) {
                for (int dz = -radius; dz <= radius; dz += step) {
                    // Check the distance to ensure we're within a spherical area
                    int distanceSquared = dx * dx + dy * dy + dz * dz;
                    // Compares squared distances instead of taking a root; (30,0,0) gives 900 and
                    // is inside, while (22,22,0) gives 968 and is skipped.
                    if (distanceSquared <= radius * radius) {
                        BlockPos checkPos = playerPos.m_7918_(dx, dy, dz);
                        // The level comes from the player's m_9236_(); with no player every
                        // position reads as null and the scan returns false.
                        Block block = Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_.m_9236_().m_8055_(checkPos).m_60734_() : null;
                        if (block == Blocks.f_152588_) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the cave case before any level key, so cave sounds win in every level. Without the
     * block, cave1 is about 14.4% (0.9 * 0.8 * 0.2), cave2 57.6%, cave5 18%, cave3 2% and cave4
     * 8%. Near the block the split is 20% for cave_dripstone2 and 80% for cave_dripstone.
     */
    private static void updateBiomeSound(ResourceKey<Biome> biomeKey, boolean isInCave, boolean isNearDripstone, boolean isNight) {
        // Determine the sound to play based on the biome
        soundName = null;
        // soundName is cleared first, so paths that choose nothing submit no task and leave the
        // playing sound untouched.
        if (Minecraft.m_91087_().f_91073_ != null) {
            if (isInCave) {
                if (isNearDripstone) {
                    // Play dripstone sound if near dripstone blocks
                    if (random.nextFloat() < 0.2f) {
                        soundName = "cave_dripstone2"; // Play cave dripstone sound
                    } else {
                        soundName = "cave_dripstone"; // Play cave dripstone sound
                    }
                } else {
                    if (random.nextFloat() > 0.1f) {
                        if (random.nextFloat() > 0.2f) {
                            volumeMultiplier = 0.7f;
                            if (random.nextFloat() < 0.2f) {
                                soundName = "cave1";
                            } else {
                                soundName = "cave2";
                            }
                        } else {
                            soundName = "cave5";
                        }
                    } else {
                        if (random.nextFloat() < 0.2f) {
                            soundName = "cave3";
                        } else {
                            soundName = "cave4";
                        }
                    }
                }
            } else if (Minecraft.m_91087_().f_91073_.m_46472_() == Level.f_46428_) { // Overworld dimension
                // When the config flag is off, sounds play only while time of day mod 24000 lies
                // strictly between 13000 and 23000. At other times all sounds stop at once on the
                // tick thread.
                if(TenseAmbienceModClientConfigs.PLAYATDAYANDNIGHT.get()) {
                    setOverworldSound(biomeKey, isInOcean);
                } else {
                    if(isNight) {
                        setOverworldSound(biomeKey, isInOcean);
                    } else {
                        // Stop all currently playing ambient sounds if it's not night
                        SoundManager.stopAllSounds();
                    }
                }
            } else if (Minecraft.m_91087_().f_91073_.m_46472_() == Level.f_46429_) { // Nether dimension
                // Same nested split as the whisper and void branches: nether1 20%, nether2 16%
                // (0.8 * 0.2), nether3 64%. Other biomes in this level choose nothing.
                if (NETHER.contains(biomeKey)) {
                    if (random.nextFloat() < 0.2f) {
                        soundName = "nether1";
                    } else {
                        if (random.nextFloat() < 0.2f) {
                            soundName = "nether2";
                        } else {
                            soundName = "nether3";
                        }
                    }

                } else if (biomeKey.equals(Biomes.f_48209_)) {
                    soundName = "nether4";
                } else if (biomeKey.equals(Biomes.f_48199_)) {
                    volumeMultiplier = 0.3f;
                    if (random.nextFloat() < 0.2f) {
                        soundName = "whisper1";
                    } else {
                        if (random.nextFloat() < 0.2f) {
                            soundName = "whisper2";
                        } else {
                            soundName = "whisper3";
                        }
                    }
                }
            } else if (Minecraft.m_91087_().f_91073_.m_46472_() == Level.f_46430_) {  // End dimension
                // The split is void2 30%, void4 21% (0.7 * 0.3) and void3 49%, always at
                // multiplier 0.2.
                volumeMultiplier = 0.2f;
                if (random.nextFloat() < 0.3f) {
                    soundName = "void2";
                } else {
                    if (random.nextFloat() < 0.3f) {
                        soundName = "void4";
                    } else {
                        soundName = "void3";
                    }
                }
            }
            // Play the sound on the executor thread
                if(soundName != null) {
                // The task takes soundName and volumeMultiplier as they are when it is submitted.
                final String name = soundName;
                final float multiplier = volumeMultiplier;
                // The tick returns at once, and loading and starting the clip happen on the
                // worker.
                executor.submit(() -> {
                    SoundManager.playLoopingSound(multiplier, name);
                });
            }
        }
    }

    /**
     * Checks run in a fixed order: ocean, forest, dark forest, snowy, then default. A biome in
     * several sets gets the first match, and an ocean sample never gets a forest sound.
     */
    private static void setOverworldSound(ResourceKey<Biome> biomeKey, boolean isInOcean) {
        if (isInOcean) {
            if (random.nextFloat() < 0.4f) {
                soundName = "ocean2";
            } else {
                soundName = "ocean1";
            }
        } else if (FOREST.contains(biomeKey) || CUSTOM_FOREST_BIOMES.contains(biomeKey.m_135782_().toString())) {
            volumeMultiplier = 0.7f;
            if (random.nextFloat() < 0.2f) {
                soundName = "forest2";
            } else {
                if (random.nextFloat() < 0.2f) {
                    soundName = "forest3";
                } else {
                    soundName = "forest4";
                }
            }
        } else if (biomeKey.equals(Biomes.f_48151_) ||
                CUSTOM_DARK_FOREST_BIOMES.contains(biomeKey.m_135782_().toString())) {
            // Sets no multiplier, so it plays at whatever the previous pick left.
            soundName = "dark_forest";
        } else if (SNOWY.contains(biomeKey) || CUSTOM_SNOWY_FOREST_BIOMES.contains(biomeKey.m_135782_().toString())) {
            // snow_forest plays 80% of the time at 0.5; otherwise, at 0.8, it is 40% snow_forest2
            // and 60% snow_forest3.
            if(random.nextFloat() > 0.2f) {
                volumeMultiplier = 0.5f;
                soundName = "snow_forest";
            } else {
                volumeMultiplier = 0.8f;
                if (random.nextFloat() < 0.4f) {
                    soundName = "snow_forest2";
                } else {
                    soundName = "snow_forest3";
                }
            }
        } else if (random.nextFloat() > 0.2f) {  // Default sounds
            volumeMultiplier = 0.3f;
            soundName = "default1";
        } else {
            volumeMultiplier = 0.5f;
            if (random.nextFloat() < 0.3f) {
                soundName = "default2";
            } else {
                soundName = "default3";
            }
        }
    }
}

/*
 * Picks and drives the looping ambient track for the client from where the player stands. About
 * once a second, a client tick handler works out biome, cave, night, ocean and dripstone state and
 * compares it with the last committed state held in the static fields. On a relevant change it
 * maps that state to one sound folder, picks a file from it weighted towards less played ones, and
 * hands it to SoundManager. A second tick handler passes the ambient volume slider to SoundManager
 * on every tick. Title, connection, world select, death and credits screens cut all sound at once.
 */
package net.velrania.tenseambience;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.velrania.tenseambience.config.BiomeOptions;
import net.velrania.tenseambience.config.TenseAmbienceModClientConfigs;
import net.velrania.tenseambience.soundevents.SoundEventManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "tenseambience", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BiomeSoundHandler {

    /**
     * Committed state from the last accepted update; each new* field holds the value computed on
     * the current check and is copied over only when shouldUpdate agrees. Starting at RIVER means
     * the first biome seen that is not river counts as a change.
     */
    static ResourceKey<Biome> currentBiomeKey = Biomes.RIVER;
    static ResourceKey<Biome> newBiomeKey = null;

    static final Random random = new Random();

    static boolean isInCave=false;
    static boolean newIsInCave=false;
    static boolean isNight=false;
    static boolean newIsNight=false;
    static boolean isInOcean=false;
    static boolean newIsInOcean=false;
    static boolean isNearDripstone=false;
    static boolean newIsNearDripstone=false;
    /**
     * Last chosen track as a folder, a slash and a file name without extension; set to null at the
     * start of every update attempt.
     */
    static String soundName=null;

    /**
     * How many times each track path has been chosen, used to weight the next pick towards tracks
     * played less often.
     */
    private static final Map<String, Integer> playCounts = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        if (TenseAmbienceModClientConfigs.DISABLE_AMBIENCE.get()) return;

        Minecraft mc = Minecraft.getInstance();

        // Screens not listed here, such as the pause menu, fall through, and the pause case is
        // then excluded by the isPaused test below.
        if (mc.getOverlay() != null ||  mc.screen != null) {
            if (mc.screen instanceof TitleScreen
                    || mc.screen instanceof JoinMultiplayerScreen
                    || mc.screen instanceof DisconnectedScreen
                    || mc.screen instanceof ConnectScreen
                    || mc.screen instanceof SelectWorldScreen
                    || mc.screen instanceof ReceivingLevelScreen
                    || mc.screen instanceof DeathScreen
                    || mc.screen instanceof WinScreen)
            {

                // The immediate stop skips the fade, so no ambience carries over into menus or the
                // death and credits screens.
                SoundManager.StopAllSoundsImmediately();
                return;

            }
        }

        Player player = mc.player;
        ClientLevel level = mc.level;

        if (null == level) return;

        // Runs once every 20 game ticks, roughly once a second at the normal tick rate, and never
        // while the game is paused.
        if (player != null && level.getGameTime() % 20 == 0 && !mc.isPaused()) {

            final BlockPos playerPos = new BlockPos(
                    Mth.floor(player.getX()),
                    Mth.floor(player.getY()),
                    Mth.floor(player.getZ()));

            Holder<Biome> biomeHolder = level.getBiomeManager().getBiome(playerPos);
            // Null when the biome holder has no registry key; a null key never counts as a biome
            // change.
            newBiomeKey = biomeHolder.unwrapKey().orElse(null);

            SoundEventManager.HandleSoundEvent(player, level);

            // A cave means the overworld, no open sky at the player's block, and a block Y under
            // 40; for example Y 39 under a roof counts, Y 40 does not.
            newIsInCave = level.dimension() == Level.OVERWORLD &&
                    !level.canSeeSky(playerPos) &&
                    playerPos.getY() < 40;

            boolean biomeChanged = newBiomeKey != null && !newBiomeKey.equals(currentBiomeKey);
            boolean caveStateChanged = newIsInCave != isInCave;


            // Day time modulo 24000 strictly between 13000 and 23000 counts as night; day time
            // 38000 gives 14000, which is night, while 37000 gives exactly 13000, which is still
            // day.
            newIsNight =  level.getDayTime() % 24000 > 13000 &&
                    level.getDayTime() % 24000 < 23000;

            // Outside caves in the overworld, when ambience is limited to night, this fades out
            // sound on every daytime check, not only when the state changes.
            if(level.dimension() == Level.OVERWORLD && !TenseAmbienceModClientConfigs.PLAYATDAYANDNIGHT.get() && !newIsNight && !newIsInCave){
                    SoundManager.StopAllSounds();
            }

            // Counts as ocean only while the player is under water inside an ocean biome; staying
            // on the surface of an ocean does not.
            newIsInOcean = player.isUnderWater() && BiomeLists.isOceanBiome(newBiomeKey);

            // The dripstone scan reads thousands of blocks, so it runs only when one of the four
            // cheaper values changed; a change in dripstone alone is not noticed until then.
            if(biomeChanged || caveStateChanged || newIsNight != isNight || newIsInOcean != isInOcean) {

                if (newIsInCave) {
                    newIsNearDripstone = checkForDripstone(playerPos, level);
                } else {
                    newIsNearDripstone = false;
                }

                // State is committed only when an update is accepted. After a refusal, for example
                // in an ignored biome, the old values stay, so the same difference is detected and
                // rechecked on the next pass.
                if (shouldUpdate(newBiomeKey, newIsInCave, newIsNearDripstone, newIsNight, newIsInOcean)) {
                    currentBiomeKey = newBiomeKey;
                    isInCave = newIsInCave;
                    isNearDripstone = newIsNearDripstone;
                    isNight = newIsNight;
                    isInOcean = newIsInOcean;

                    updateBiomeSound(newBiomeKey, newIsInCave, newIsNearDripstone, newIsNight, newIsInOcean);
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onClientTickAlways(TickEvent.ClientTickEvent.Post event) {
        if (TenseAmbienceModClientConfigs.DISABLE_AMBIENCE.get()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            SoundManager.updateMasterVolumeCache(mc.options.getSoundSourceVolume(SoundSource.AMBIENT));
        }
    }

    /**
     * Decides whether a detected difference should change the track. Biomes whose location string
     * is in the ignored list never do, and entering or leaving a cave always does. While the
     * player stays in a cave only a change in dripstone proximity matters, so biome, night and
     * ocean changes underground keep the cave track. Above ground, any difference in biome,
     * dripstone, night or ocean triggers a change.
     */
    private static boolean shouldUpdate(final ResourceKey<Biome> newBiomeKey, final boolean newIsInCave,
            final boolean newIsNearDripstone, final boolean newIsNight, final boolean newIsInOcean) {

        if (newBiomeKey != null && BiomeOptions.IGNORED_BIOMES.get()
                .contains(newBiomeKey.location().toString())) {
            return false;
        }

        if (isInCave != newIsInCave) {
            return true;
        }

        if (isInCave) {
            return isNearDripstone != newIsNearDripstone;
        }

        return !newBiomeKey.equals(currentBiomeKey) ||
                isNearDripstone != newIsNearDripstone||
                isNight != newIsNight||
                isInOcean != newIsInOcean;
    }

    /**
     * Searches a sphere of radius 13 around the player for pointed dripstone and returns on the
     * first match, visiting at most the 19683 positions of the bounding cube. The squared distance
     * test drops the cube corners: a block 13 away along one axis counts, but one at offset 8, 8,
     * 8 (192 > 169) does not.
     */
    private static boolean checkForDripstone(final BlockPos playerPos, final Level level) {
        int radius = 13;
        int step = 1;

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dy = -radius; dy <= radius; dy += step) {
                for (int dz = -radius; dz <= radius; dz += step) {
                    int distanceSquared = dx * dx + dy * dy + dz * dz;
                    if (distanceSquared <= radius * radius) {
                        BlockPos checkPos = playerPos.offset(dx, dy, dz);
                        if (level.getBlockState(checkPos).getBlock() == Blocks.POINTED_DRIPSTONE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps the state to one sound folder, checks that folder's config switch, lists its tracks and
     * starts one. Cave state takes priority over dimension. In the overworld, ocean is checked
     * first, then dark forest before forest, snowy and desert, so a biome in several lists gets
     * the earlier folder.
     */
    private static void updateBiomeSound(final ResourceKey<Biome> biomeKey, final boolean isInCave, final boolean isNearDripstone,
            final boolean isNight, final boolean isInOcean) {
        if (Minecraft.getInstance().level == null)
            return;

        soundName =null;

        float standardVolume = 1.0F;

        List<String> candidates = new ArrayList<>();
        String targetDir = "default";

        if (isInCave) {
            if (isNearDripstone) {
                targetDir = "dripstone_caves";
            } else {
                targetDir = "cave";
            }
        } else {
            ResourceKey<Level> dim = Minecraft.getInstance().level.dimension();
            if (dim == Level.OVERWORLD) {
                // The same daytime rule as in the tick handler, applied here because a change can
                // be accepted during the day, for example when leaving a cave; the sound fades out
                // and nothing new starts.
                if(!TenseAmbienceModClientConfigs.PLAYATDAYANDNIGHT.get() && !isNight){
                    SoundManager.StopAllSounds();
                    return;
                }
                if (isInOcean) {
                    targetDir = "ocean";
                } else if (BiomeLists.isDarkForestBiome(biomeKey)) {
                    targetDir = "dark_forest";
                } else if (BiomeLists.isForestBiome(biomeKey)) {
                    targetDir = "forest";
                } else if (BiomeLists.isSnowyBiome(biomeKey)) {
                    targetDir = "snowy";
                } else if (BiomeLists.isDesertBiome(biomeKey)) {
                    targetDir = "desert";
                } else {
                    targetDir = "default";
                }
            } else if (dim == Level.NETHER) {
                if (BiomeLists.isSoulSandValley(biomeKey)) {
                    targetDir = "nether/soulsand";
                } else if (BiomeLists.isNetherWastes(biomeKey)) {
                    targetDir = "nether/wastes";
                } else if (BiomeLists.isNetherBiome(biomeKey)) {
                    targetDir = "nether/generic";
                } else {
                    targetDir = "nether/generic";
                }
            } else if (dim == Level.END) {
                targetDir = "end";
            }
        }

        boolean isEnabled = true;
        // Each folder has its own config switch, except that all three nether folders share one.
        switch (targetDir) {
            case "cave":
                isEnabled = BiomeOptions.ENABLE_CAVES.get();
                break;
            case "dripstone_caves":
                isEnabled = BiomeOptions.ENABLE_DRIPSTONE_CAVES.get();
                break;
            case "ocean":
                isEnabled = BiomeOptions.ENABLE_OCEAN.get();
                break;
            case "forest":
                isEnabled = BiomeOptions.ENABLE_FOREST.get();
                break;
            case "dark_forest":
                isEnabled = BiomeOptions.ENABLE_DARK_FOREST.get();
                break;
            case "snowy":
                isEnabled = BiomeOptions.ENABLE_SNOWY.get();
                break;
            case "nether/soulsand":
            case "nether/wastes":
            case "nether/generic":
                isEnabled = BiomeOptions.ENABLE_NETHER.get();
                break;
            case "desert":
                isEnabled = BiomeOptions.ENABLE_DESERT.get();
                break;
            case "end":
                isEnabled = BiomeOptions.ENABLE_END.get();
                break;
            case "default":
                isEnabled = BiomeOptions.ENABLE_DEFAULT.get();
                break;
        }

        // A disabled category fades out the current track instead of leaving it playing.
        if (!isEnabled) {
            if (TenseAmbienceMod.DEBUG) {
                System.out.println("[TenseAmbience] Category " + targetDir + " is disabled in config. Stopping sounds.");
            }
            SoundManager.StopAllSounds();
            return;
        }

        addCandidatesFromDir(candidates, targetDir);

        if (TenseAmbienceMod.DEBUG) {
            System.out.println("[TenseAmbience] Biome: " + biomeKey.location());
            System.out.println("[TenseAmbience] Target Dir: " + targetDir);
            System.out.println("[TenseAmbience] Candidates: " + candidates);
        }

        // An empty folder leaves whatever is already playing untouched.
        if (candidates.isEmpty())
            return;

        soundName = pickLessPlayedRandom(candidates);

        if (TenseAmbienceMod.DEBUG) {
            System.out.println("[TenseAmbience] Selected Sound: " + soundName);
        }

        if (soundName != null) {

            // With shader support on, holding a listed glowing item in either hand halves the
            // volume; if the same track is picked again, SoundManager keeps playing it and only
            // moves toward the new volume.
            if (TenseAmbienceModClientConfigs.SHADERSUPPORTENABLED.get()) {
                Player player = Minecraft.getInstance().player;
                if (null != player) {
                    boolean isHoldingGlowingItem = isHoldingGlowingItem(player);

                    if (isHoldingGlowingItem) {
                        standardVolume *= 0.5f;
                    }
                }
            }

            SoundManager.playLoopingSound(standardVolume, soundName);
        }
    }

    private static boolean isHoldingGlowingItem(Player player) {
        return isGlowingItem(player.getItemInHand(InteractionHand.MAIN_HAND)) ||
                isGlowingItem(player.getItemInHand(InteractionHand.OFF_HAND));
    }

    /**
     * Matches the item's registry name string, in namespace:path form, against the glowing item
     * list.
     */
    private static boolean isGlowingItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        String registryName = ForgeRegistries.ITEMS.getKey(stack.getItem()).toString();
        return BiomeLists.GLOWING_ITEMS.contains(registryName);
    }

    /**
     * Prefixes each file name with its folder, so a candidate reads as folder, slash and file name
     * without extension; the listing itself comes from ResourceFileHelper's cache.
     */
    private static void addCandidatesFromDir(List<String> candidates, String subDir) {
        String basePath = "assets/tenseambience/sounds/" + subDir;

        List<String> files = ResourceFileHelper.getSoundFiles(basePath);

        for (String f : files) {
            candidates.add(subDir + "/" + f);
        }
    }

    /**
     * Weighted random pick favouring tracks chosen less often. Each weight is the highest count
     * among the candidates, minus the candidate's own count, plus one, so every weight is at least
     * one. For counts 0, 2 and 1 the weights are 3, 1 and 2 with a sum of 6: a roll of 0 to 2
     * picks the first, 3 the second, and 4 or 5 the third.
     */
    private static String pickLessPlayedRandom(final List<String> candidates) {
        if (candidates == null || candidates.isEmpty())
            return null;

        int max = 0;
        int total = 0;
        int[] counts = new int[candidates.size()];

        for (int i = 0; i < candidates.size(); i++) {
            int c = playCounts.getOrDefault(candidates.get(i), 0);
            counts[i] = c;
            if (c > max)
                max = c;
        }

        int[] weights = new int[candidates.size()];
        int sum = 0;

        for (int i = 0; i < candidates.size(); i++) {
            int w = (max - counts[i] + 1);
            weights[i] = w;
            sum += w;
        }

        int r = random.nextInt(sum);
        int acc = 0;
        int chosenIdx = 0;

        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            if (r < acc) {
                chosenIdx = i;
                break;
            }
        }

        String chosen = candidates.get(chosenIdx);
        playCounts.merge(chosen, 1, Integer::sum);

        // Once the highest count among the candidates, taken before this pick, exceeds 20, every
        // stored count is halved with integer division; for example 21 becomes 10 and 1 becomes 0.
        if (max > 20) {
            for (Map.Entry<String, Integer> e : playCounts.entrySet()) {
                playCounts.put(e.getKey(), Math.max(0, e.getValue() / 2));
            }
        }

        return chosen;
    }
}

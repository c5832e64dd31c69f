/*
 * Plays rare random sound clips depending on where the player stands. HandleSoundEvent sorts the
 * position into cave, deep cave, biome group or dimension. Nested nextFloat checks then pick a
 * category, and rollChance runs a one-in-N roll. On success, rollChance writes the category's
 * directory and a random item into two static fields, which the end of HandleSoundEvent turns into
 * a SoundClip queued on the executor. init must run first to fill the categories; enabled gates
 * everything.
 */
package net.velrania.tenseambience.soundevents;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.velrania.tenseambience.BiomeLists;
import net.velrania.tenseambience.SoundClip;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

/**
 * Picks at most one clip per call. A roll happens on every call in a keyed biome, and the chosen
 * clip is queued on a single background thread.
 */
public class SoundEventManager {
	/**
	 * Filled by init in declaration order; only pickRandomCategory reads it.
	 */
	static ArrayList<SoundCategory> categories = new ArrayList<>();

	/**
	 * Each category's name is also the directory passed to SoundClip, because rollChance copies
	 * category.name into directoryName.
	 */
	static SoundCategory creepy = new SoundCategory("creepy");
	static SoundCategory danger = new SoundCategory("danger");
	static SoundCategory discover = new SoundCategory("discover");
	static SoundCategory horrifying = new SoundCategory("horrifying");
	static SoundCategory impact = new SoundCategory("impact");
	static SoundCategory mystic = new SoundCategory("mystic");
	static SoundCategory paranoia = new SoundCategory("paranoia");
	static SoundCategory risers = new SoundCategory("risers");
	static SoundCategory stingers = new SoundCategory("stingers");
	static Random random = new Random();
	/**
	 * A single worker thread, so submitted playOnce tasks run one at a time in the order they were
	 * queued.
	 */
	static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Handoff slots: rollChance fills both, and HandleSoundEvent reads and then clears them in the
	 * same call. Empty means no roll succeeded.
	 */
	static String soundName = "";
	static String directoryName = "";

	/**
	 * The biome key of the last roll; null after a keyless biome.
	 */
	static ResourceKey<Biome> lastBiomeKey = null;

	/**
	 * Starts false, so HandleSoundEvent does nothing until some caller sets it true.
	 */
	public static boolean enabled = false;
	public static void HandleSoundEvent(Player player, Level level){
		if (enabled) {
			if (player == null || level == null) {
				return;
			}
			// Flooring maps a negative fractional coordinate to the block that contains it: x =
			// -0.5 becomes block -1, where an int cast would give 0.
			BlockPos playerPos = new BlockPos(Mth.floor(player.getX()), Mth.floor(player.getY()), Mth.floor(player.getZ()));
			Holder<Biome> biomeHolder = level.getBiomeManager().getBiome(playerPos);
			// unwrapKey is empty for a biome holder without a registry key, and such a biome ends
			// up in the null branch further down.
			ResourceKey<Biome> biomeKey = biomeHolder.unwrapKey().orElse(null);

			// A cave here means the Overworld, no view of the sky, and a block Y below 40. Nether
			// and End positions are never treated as caves.
			boolean isInCave = level.dimension() == Level.OVERWORLD && !level.canSeeSky(playerPos) && playerPos.getY() < 40;

			if (biomeKey != null) {

				lastBiomeKey = biomeKey;

				// The first matching branch wins. Because the cave test comes first, a forest
				// biome underground gets cave sounds.
				if (isInCave) {
					// Below Y 0 the chances are: risers 0.4; impact 0.6×0.9×0.7 = 0.378; creepy
					// and danger 0.081 each; paranoia 0.06. Together they add up to 1.
					if (playerPos.getY() < 0) {
						if (random.nextFloat() < 0.4f) {
							rollChance(ChanceLists.DeepCaveProbability, risers);
						} else {
							if (random.nextFloat() > 0.1f) {
								if (random.nextFloat() > 0.3f) {
									rollChance(ChanceLists.DeepCaveProbability, impact);
								} else {
									if (random.nextFloat() > 0.5f) {
										rollChance(ChanceLists.DeepCaveProbability, creepy);
									} else {
										rollChance(ChanceLists.DeepCaveProbability, danger);
									}
								}
							} else {
								rollChance(ChanceLists.DeepCaveProbability, paranoia);
							}
						}
					} else {
						// For caves from Y 0 up to 39: stingers 0.8, creepy 0.2×0.6 = 0.12, impact
						// 0.08.
						if (random.nextFloat() > 0.2f) {
							rollChance(ChanceLists.CaveProbability, stingers);
						} else {
							if (random.nextFloat() > 0.4f) {
								rollChance(ChanceLists.CaveProbability, creepy);
							} else {
								rollChance(ChanceLists.CaveProbability, impact);
							}
						}
					}
				} else if (BiomeLists.FOREST.contains(biomeKey) || BiomeLists.CUSTOM_FOREST_BIOMES.contains(biomeKey.location().toString())) {
					// Horrifying and creepy each get 0.25, and danger gets 0.5.
					if (random.nextFloat() > 0.5f) {
						if (random.nextFloat() > 0.5f) {
							rollChance(ChanceLists.ForestProbability, horrifying);
						} else {
							rollChance(ChanceLists.ForestProbability, creepy);
						}
					} else {
						rollChance(ChanceLists.ForestProbability, danger);
					}
				} else if (biomeKey.equals(Biomes.SWAMP) || biomeKey.equals(Biomes.DARK_FOREST) || BiomeLists.CUSTOM_DARK_FOREST_BIOMES.contains(biomeKey.location().toString())) {
					if (random.nextFloat() > 0.2f) {
						rollChance(ChanceLists.DarkForestProbability, mystic);
					} else {
						rollChance(ChanceLists.DarkForestProbability, discover);
					}
				} else if (BiomeLists.SNOWY.contains(biomeKey) || BiomeLists.CUSTOM_SNOWY_FOREST_BIOMES.contains(biomeKey.location().toString())) {
					if (random.nextFloat() > 0.2f) {
						rollChance(ChanceLists.SnowyProbability, impact);
					} else {
						rollChance(ChanceLists.SnowyProbability, risers);
					}
				} else if (level.dimension() == Level.NETHER) {
					rollChance(ChanceLists.NetherProbability, horrifying);
				} else if (level.dimension() == Level.END) {
					if (random.nextFloat() > 0.2f) {
						rollChance(ChanceLists.EndProbability, creepy);
					} else {
						rollChance(ChanceLists.EndProbability, danger);
					}
				} else {
					// Danger gets 0.6. In the other 0.4 case, risers (0.24) or impact (0.16) is
					// rolled and then stingers is rolled as well.
					if (random.nextFloat() > 0.4f) {
						rollChance(ChanceLists.UnknownBiomeProbability, danger);
					} else {
						if (random.nextFloat() > 0.4f) {
							rollChance(ChanceLists.UnknownBiomeProbability, risers);
						} else {
							rollChance(ChanceLists.UnknownBiomeProbability, impact);
						}
						// Runs after the risers/impact roll, so if both succeed, stingers
						// overwrites the earlier pick.
						rollChance(ChanceLists.UnknownBiomeProbability, stingers);

					}
				}
			} else if (biomeKey == null) {
				// No roll happens for a biome without a key, so the handoff fields stay empty for
				// this call.
				lastBiomeKey = null;
			}
			// rollChance sets both names together, so in practice both are set or both are empty.
			if (!soundName.isEmpty() || !directoryName.isEmpty()) {
				SoundClip clip = new SoundClip(directoryName, soundName);
				// Cleared before submitting, so the next call starts from empty and cannot replay
				// this clip.
				directoryName = "";
				soundName = "";
				if (!clip.isPlaying()) { // only submit the clip if it is not already playing
					// playOnce runs on the executor thread, so the caller does not wait for
					// playback.
					executor.submit(clip::playOnce);
				}
			}
		}
	}
	/**
	 * A failed roll leaves both fields untouched, which keeps them empty because they were cleared
	 * at the end of the previous call.
	 */
	private static void rollChance(int chance, SoundCategory category) {
		if (customRandomChance(chance)) {
			directoryName = category.name;
			soundName = pickRandomItemFromCategory(category);
		}
	}
	/**
	 * nextInt(denominator) yields 0 to denominator−1, and adding 1 gives 1 to denominator. The
	 * result is true with probability 1/denominator; for 10800 that is one in 10800 per call.
	 */
	private static boolean customRandomChance(int denominator) {
		int randomValue = random.nextInt(denominator) + 1;
		return randomValue == 1; // Only return true if the random value is 1
	}
	/**
	 * For an empty category, the returned message string is stored as the sound name just like a
	 * real item.
	 */
	private static String pickRandomItemFromCategory(SoundCategory category) {
		if (category.getItems().isEmpty()) {
			return "No items in this category!";
		}

		// Pick a random item from the chosen category
		int randomIndex = random.nextInt(category.getItems().size());
		return category.getItems().get(randomIndex);
	}
	/**
	 * Returns null when init has not run yet; otherwise each category is equally likely.
	 */
	private static SoundCategory pickRandomCategory() {
		if (categories.isEmpty()) {
			return null; // No categories available
		}

		// Pick a random category
		int randomIndex = random.nextInt(categories.size());
		return categories.get(randomIndex);
	}
	/**
	 * Must run before HandleSoundEvent can pick real names. Each run appends to the lists, so
	 * running it twice would duplicate the entries in categories.
	 */
	public static void init() {

		// manually add each category and its items

		// creepy
		creepy.addItem("darkhit1");
		creepy.addItem("darkhit2");
		creepy.addItem("gong");
		creepy.addItem("horn1");
		creepy.addItem("horn2");
		creepy.addItem("tension");

		// danger
		danger.addItem("horn1");
		danger.addItem("horn2");
		danger.addItem("horn3");
		danger.addItem("horn4");

		// discover
		discover.addItem("mystery1");
		discover.addItem("mystery2");
		discover.addItem("mystery3");
		discover.addItem("running");

		// horrifying
		horrifying.addItem("creature_scream1");
		horrifying.addItem("creature_scream2");
		horrifying.addItem("creature_scream3");
		horrifying.addItem("human_scream1");
		horrifying.addItem("human_scream2");
		horrifying.addItem("human_scream3");
		horrifying.addItem("wind1");
		horrifying.addItem("wind2");
		horrifying.addItem("wind3");
		horrifying.addItem("wind4");

		// impact
		impact.addItem("impact_echo1");
		impact.addItem("impact_echo2");
		impact.addItem("impact_echo3");
		impact.addItem("impact_large1");
		impact.addItem("impact_large2");
		impact.addItem("impact_large3");
		impact.addItem("impact_large4");
		impact.addItem("metal1");
		impact.addItem("metal2");
		impact.addItem("metal3");
		impact.addItem("metal4");
		impact.addItem("metal5");

		// mystic
		mystic.addItem("piano1");
		mystic.addItem("piano2");
		mystic.addItem("stab1");
		mystic.addItem("stab2");
		mystic.addItem("stab3");

		// paranoia
		paranoia.addItem("hit1");
		paranoia.addItem("hit2");
		paranoia.addItem("hit3");
		paranoia.addItem("whisper1");
		paranoia.addItem("whisper2");
		paranoia.addItem("whisper3");
		paranoia.addItem("whisper4");
		paranoia.addItem("whisper5");
		paranoia.addItem("whisper_behind1");
		paranoia.addItem("whisper_behind2");

		// risers
		risers.addItem("choir1");
		risers.addItem("choir2");
		risers.addItem("choir3");
		risers.addItem("deep1");
		risers.addItem("deep2");
		risers.addItem("deep3");
		risers.addItem("deep4");
		risers.addItem("orchestra1");
		risers.addItem("orchestra2");
		risers.addItem("orchestra3");
		risers.addItem("rumble");

		// stingers
		stingers.addItem("horror1");
		stingers.addItem("horror2");
		stingers.addItem("shock1");
		stingers.addItem("shock2");
		stingers.addItem("shock3");
		stingers.addItem("shock4");
		stingers.addItem("spot1");
		stingers.addItem("spot2");
		stingers.addItem("spot3");
		stingers.addItem("violin1");
		stingers.addItem("violin2");
		stingers.addItem("violin3");
		stingers.addItem("violin4");
		stingers.addItem("warning1");

		// This order sets the indices that pickRandomCategory draws from.
		categories.add(creepy);
		categories.add(danger);
		categories.add(discover);
		categories.add(horrifying);
		categories.add(impact);
		categories.add(mystic);
		categories.add(paranoia);
		categories.add(risers);
		categories.add(stingers);
	}
}

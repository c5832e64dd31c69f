/*
 * Holds the mutable "one in N" denominators that SoundEventManager passes to rollChance. The
 * starting values equal the defaults in TenseAmbienceSoundEventClientConfig.
 */
package net.velrania.tenseambience.soundevents;

public class ChanceLists {
    /**
     * Each field must stay positive, because rollChance passes it to Random.nextInt, which throws
     * for zero or negative bounds.
     */
    public static int DeepCaveProbability = 10800;
    public static int CaveProbability = 14400;
    public static int ForestProbability = 21600;
    public static int DarkForestProbability = 21600;
    public static int SnowyProbability = 18000;
    public static int NetherProbability = 28800;
    public static int EndProbability = 21600;
    public static int UnknownBiomeProbability = 43200;

}

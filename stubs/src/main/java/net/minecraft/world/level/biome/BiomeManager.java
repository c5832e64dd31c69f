// Stand-in for Minecraft's BiomeManager: the stand-in level has one biome around the player.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class BiomeManager {
    private final Holder<Biome> biome;

    public BiomeManager(Holder<Biome> biome) {
        this.biome = biome;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }
}

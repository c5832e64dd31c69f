// Stand-in for Minecraft's Biome: the mod knows biomes by their keys alone.
package net.minecraft.world.level.biome;

public class Biome {
}

// Stand-in for Minecraft's Blocks: air, and the block the mod looks for.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
    public static final Block POINTED_DRIPSTONE = new Block();
}

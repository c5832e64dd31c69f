// Stand-in for Minecraft's BlockPos: a block's position, equal by its coordinates.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    public int getY() {
        return y;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }
}

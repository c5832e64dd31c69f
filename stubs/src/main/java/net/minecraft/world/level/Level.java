// Stand-in for Minecraft's Level: its dimension, game time and day time, one biome around the
// player, whether the sky is visible, and the blocks placed in it (air elsewhere).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(ResourceLocation.parse("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(ResourceLocation.parse("the_end"));

    private ResourceKey<Level> dimension;
    private long gameTime;
    private long dayTime;
    private Holder<Biome> biome = Holder.of(null);
    private boolean skyVisible = true;
    private final Map<BlockPos, Block> blocks = new HashMap<>();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public void setDimension(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One tick: game time and day time advance together. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    /**
     * Every position gets the same holder here, while Minecraft's manager picks the biome by
     * position.
     */
    public BiomeManager getBiomeManager() {
        return new BiomeManager(biome);
    }

    public void setBiome(ResourceKey<Biome> biome) {
        this.biome = Holder.of(biome);
    }

    /**
     * pos is ignored, so one flag answers for every block, where Minecraft checks the sky above
     * the given position.
     */
    public boolean canSeeSky(BlockPos pos) {
        return skyVisible;
    }

    public void setSkyVisible(boolean skyVisible) {
        this.skyVisible = skyVisible;
    }

    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(blocks.getOrDefault(pos, Blocks.AIR));
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, block);
    }

    public void clearBlocks() {
        blocks.clear();
    }
}

// Stand-in for Minecraft's Block: blocks are told apart by identity.
package net.minecraft.world.level.block;

public class Block {
}

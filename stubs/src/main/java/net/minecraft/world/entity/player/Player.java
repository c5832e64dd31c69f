// Stand-in for Minecraft's Player: position, whether under water, and the items in hand.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    private double x;
    private double y;
    private double z;
    private boolean underWater;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Minecraft derives this each tick from the player's eyes being in water, but here it is a
     * plain flag.
     */
    public boolean isUnderWater() {
        return underWater;
    }

    public void setUnderWater(boolean underWater) {
        this.underWater = underWater;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }
}

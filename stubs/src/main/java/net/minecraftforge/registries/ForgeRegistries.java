// Stand-in for Forge's registries: the item registry gives back each item's id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final ItemRegistry ITEMS = new ItemRegistry();

    public static class ItemRegistry {
        public ResourceLocation getKey(Item item) {
            return item.id();
        }
    }
}

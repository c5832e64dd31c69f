// Stand-in for Minecraft's ResourceKey: the key of a registry entry, equal by its location.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {

    public static <T> ResourceKey<T> create(ResourceLocation location) {
        return new ResourceKey<>(location);
    }
}

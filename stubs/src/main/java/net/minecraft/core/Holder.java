// Stand-in for Minecraft's Holder: a registry entry, known here by its key alone.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> of(ResourceKey<T> key) {
        return () -> Optional.ofNullable(key);
    }
}

// Stand-in for Minecraft's sound sources: the one slider the mod follows.
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT
}

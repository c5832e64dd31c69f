// Stand-in for Minecraft's client: the one instance, with the player, the level, the open screen
// and the options. The stand-in host shows no overlay and never pauses.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Overlay getOverlay() {
        return null;
    }

    public boolean isPaused() {
        return false;
    }
}

// Stand-in for Minecraft's Screen: the open menu or in-game screen, if any.
package net.minecraft.client.gui.screens;

public class Screen {
}

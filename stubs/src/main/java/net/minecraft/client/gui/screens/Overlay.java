// Stand-in for Minecraft's Overlay, such as the loading overlay.
package net.minecraft.client.gui.screens;

public class Overlay {
}

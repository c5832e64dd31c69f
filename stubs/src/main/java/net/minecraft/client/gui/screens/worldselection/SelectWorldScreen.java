// Stand-in for Minecraft's screen of that name: the mod only tells it apart from other screens.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;

public class SelectWorldScreen extends Screen {
}

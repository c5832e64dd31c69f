// Stand-in for Forge's FMLClientSetupEvent: posted once on the mod bus after the mods are built.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}

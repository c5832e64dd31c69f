// Stand-in for Forge's TickEvent: the loader posts a ClientTickEvent.Post after each client tick.
package net.minecraftforge.event;

public class TickEvent {
    public static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
        }
    }
}

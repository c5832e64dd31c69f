// Stand-in for Minecraft's ResourceLocation: a namespace:path id, equal by both parts.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    /** "path" alone takes the minecraft namespace. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id)
                : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

/* Stand-in for Minecraft's ResourceKey: the key naming a registry. */
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> createRegistryKey(String name) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}

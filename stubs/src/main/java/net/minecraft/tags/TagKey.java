/* Stand-in for Minecraft's TagKey: names a tag; its members come from tag data bound by the host (none ships). */
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<T> members) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location, new HashSet<>());
    }

    public boolean contains(T value) {
        return members.contains(value);
    }
}

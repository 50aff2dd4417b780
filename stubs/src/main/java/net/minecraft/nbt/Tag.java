/* Stand-in for Minecraft's NBT Tag: the type ids the mod names. */
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    Tag copy();
}

/* Stand-in for Minecraft's MapColor: how a block shows on maps. */
package net.minecraft.world.level.material;

public enum MapColor {
    NONE, FIRE
}

/* Stand-in for Minecraft's ChunkAccess: only named as the value type of chunk maps. */
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}

/* Stand-in for Minecraft's CollisionContext: who a collision check is for (no one, here). */
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}

/* Stand-in for Minecraft's Mirror: flips along an axis, expressed as a rotation of a facing. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** A facing across the mirror's axis turns round; one along it stays. */
    public Rotation getRotation(Direction direction) {
        boolean across = switch (this) {
            case NONE -> false;
            case LEFT_RIGHT -> direction == Direction.NORTH || direction == Direction.SOUTH;
            case FRONT_BACK -> direction == Direction.EAST || direction == Direction.WEST;
        };
        return across ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}

/* Stand-in for Mekanism's VoxelCuboid: an inclusive box of blocks, or a size bound. */
package mekanism.common.lib.math.voxel;

import net.minecraft.core.BlockPos;

public class VoxelCuboid {
    private final BlockPos minPos;
    private final BlockPos maxPos;

    public VoxelCuboid(int length, int height, int width) {
        this(new BlockPos(0, 0, 0), new BlockPos(length - 1, height - 1, width - 1));
    }

    public VoxelCuboid(BlockPos minPos, BlockPos maxPos) {
        this.minPos = minPos;
        this.maxPos = maxPos;
    }

    public BlockPos getMinPos() {
        return minPos;
    }

    public BlockPos getMaxPos() {
        return maxPos;
    }

    public int length() {
        return maxPos.getX() - minPos.getX() + 1;
    }

    public int height() {
        return maxPos.getY() - minPos.getY() + 1;
    }

    public int width() {
        return maxPos.getZ() - minPos.getZ() + 1;
    }

    /** Where a position inside the box lies: on two or three outer planes an edge, on one a face, else inside. */
    public WallRelative getWallRelative(BlockPos pos) {
        int planes = (pos.getX() == minPos.getX() || pos.getX() == maxPos.getX() ? 1 : 0)
                + (pos.getY() == minPos.getY() || pos.getY() == maxPos.getY() ? 1 : 0)
                + (pos.getZ() == minPos.getZ() || pos.getZ() == maxPos.getZ() ? 1 : 0);
        return planes >= 2 ? WallRelative.EDGE : planes == 1 ? WallRelative.FACE : WallRelative.INSIDE;
    }

    public enum WallRelative {
        EDGE, FACE, INSIDE;

        public boolean isWall() {
            return this != INSIDE;
        }
    }
}

/* Stand-in for Mekanism's WorldUtils: a level's tile at a position, if it is of the asked class. */
package mekanism.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class WorldUtils {
    private WorldUtils() {
    }

    public static <T> T getTileEntity(Class<T> clazz, Level level, BlockPos pos) {
        if (level == null || !level.hasChunkAt(pos)) {
            return null;
        }
        BlockEntity tile = level.getBlockEntity(pos);
        return clazz.isInstance(tile) ? clazz.cast(tile) : null;
    }
}

/* Stand-in for Mekanism's IMultiblock: a tile that belongs to a structure. */
package mekanism.common.lib.multiblock;

import net.minecraft.core.BlockPos;

public interface IMultiblock<T extends MultiblockData> {
    BlockPos getBlockPos();

    T getMultiblock();

    T createMultiblock();

    MultiblockManager<T> getManager();
}

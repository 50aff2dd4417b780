/* Stand-in for Mekanism's TileEntityInternalMultiblock: a tile inside a structure, sharing its data; removing it breaks the structure. */
package mekanism.common.tile.prefab;

import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityInternalMultiblock extends TileEntityMekanism {
    private MultiblockData multiblock;

    public TileEntityInternalMultiblock(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }

    public MultiblockData getMultiblock() {
        return multiblock;
    }

    public void setMultiblock(MultiblockData multiblock) {
        this.multiblock = multiblock;
    }

    @Override
    public void setRemoved() {
        if (multiblock != null && level != null && !isRemote()) {
            multiblock.getManager().invalidate(multiblock, level);
        }
        super.setRemoved();
    }
}

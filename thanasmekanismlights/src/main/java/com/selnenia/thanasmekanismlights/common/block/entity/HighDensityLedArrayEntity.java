/*
 * Defines the block entity for an internal multiblock block, adding nothing beyond passing its
 * block holder, position and state to Mekanism's TileEntityInternalMultiblock.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import mekanism.common.tile.prefab.TileEntityInternalMultiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class HighDensityLedArrayEntity extends TileEntityInternalMultiblock {

    public HighDensityLedArrayEntity(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }
}

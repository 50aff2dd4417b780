/*
 * The LED array that fills the light multiblock's cavity. Its LIT property, off when placed, is set
 * by the master casing while the structure emits, and a lit array gives full light.
 */
package com.selnenia.thanasmekanismlights.common.block;

import com.selnenia.thanasmekanismlights.common.block.entity.HighDensityLedArrayEntity;

import mekanism.common.block.prefab.BlockTile;
import mekanism.common.content.blocktype.BlockTypeTile;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.NotNull;

public class HighDensityLedArray extends BlockTile.BlockTileModel<HighDensityLedArrayEntity, BlockTypeTile<HighDensityLedArrayEntity>> {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public HighDensityLedArray(BlockTypeTile<HighDensityLedArrayEntity> type) {
        super(type, properties -> properties.noOcclusion().lightLevel(state -> state.getValue(LIT) ? 15 : 0));
        registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(LIT);
    }
}

/*
 * Block for the standalone light, which stores a facing and an on/off flag in its block state and
 * pairs with a StandardLightEntity tile. Placement picks the facing from the clicked face and the
 * player's view, and rotate and mirror carry the enabled flag through unchanged. Removal tells the
 * tile to clear every light it placed before the base class tears the tile down, and player use
 * either toggles the light or opens the tile's GUI.
 */
package com.selnenia.thanasmekanismlights.common.block;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import mekanism.api.security.IBlockSecurityUtils;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.util.WorldUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

public class StandardLight extends BlockTile.BlockTileModel<StandardLightEntity, BlockTypeTile<StandardLightEntity>> {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    public StandardLight(BlockTypeTile<StandardLightEntity> type) {
        // noOcclusion stops this block from hiding the faces of neighbouring blocks, and the map
        // colour only affects how it appears on maps.
        super(type, properties -> properties.mapColor(MapColor.FIRE).noOcclusion());
        // New blocks default to facing up and switched off; getStateForPlacement then replaces the
        // facing.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP).setValue(ENABLED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Both properties must be registered here, or every setValue call in this class fails on
        // an unknown property.
        builder.add(FACING).add(ENABLED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // A side face gives the opposite of the player's horizontal facing, so a player looking
        // north at a wall gets a light facing south, back toward them. A top or bottom face uses
        // the opposite of the vertical direction the player looks closest to.
        if (pContext.getClickedFace() != Direction.UP && pContext.getClickedFace() != Direction.DOWN) {
            return this.defaultBlockState().setValue(FACING, pContext.getHorizontalDirection().getOpposite()).setValue(ENABLED, false);
        } else {
            return this.defaultBlockState().setValue(FACING, pContext.getNearestLookingVerticalDirection().getOpposite()).setValue(ENABLED, false);
        }
    }

    @Override
    public BlockState rotate(BlockState pState, Rotation pRotation) {
        return pState.setValue(FACING, pRotation.rotate(pState.getValue(FACING))).setValue(ENABLED, pState.getValue(ENABLED));
    }

    @Override
    public BlockState mirror(BlockState pState, Mirror pMirror) {
        // Mirroring is expressed as a rotation of the current facing, so it goes through rotate
        // above and keeps the enabled flag the same way.
        return pState.rotate(pMirror.getRotation(pState.getValue(FACING))).setValue(ENABLED, pState.getValue(ENABLED));
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a real block change clears the lights; a state-only change such as flipping ENABLED
        // keeps the same block and must not wipe them.
        if (!state.is(newState.getBlock())) {
            ThanasMekanismLights.getTileEntityAt(world, pos, StandardLightEntity.class)
                    .ifPresent(StandardLightEntity::removeAllLights);
        }
        super.onRemove(state, world, pos, newState, isMoving);
    }

    // Toggle or show GUI
    @NotNull
    protected InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        StandardLightEntity tile = WorldUtils.getTileEntity(StandardLightEntity.class, world, pos);
        if (tile == null) {
            return InteractionResult.PASS;
        } else if (player.isCrouching()) {
            if (!world.isClientSide()
                    && IBlockSecurityUtils.INSTANCE.canAccessOrDisplayError(player, world, pos)) {
                tile.toggleSwitch();
            }
            return InteractionResult.SUCCESS;
        } else {
            // Plain use hands the decision to the tile, and its result becomes the interaction
            // result.
            return tile.openGui(player);
        }
    }

}

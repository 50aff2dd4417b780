/*
 * Runs a directional light block that also carries an ENABLED flag, and hands most of its
 * behaviour to StandardLightEntity. Placement picks FACING from the clicked face and the player's
 * view, while rotation and mirroring turn FACING. A ticker on the server side only drives the
 * entity's tick. Crouch-using toggles the entity's isOn flag and the ENABLED state, and a plain
 * use opens the entity's GUI. Removing the block first has the entity remove the light blocks it
 * placed.
 */
package com.selnenia.thanasmekanismlights.common.block;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StandardLight extends BlockTile.BlockTileModel<StandardLightEntity, BlockTypeTile<StandardLightEntity>> {

    /**
     * FACING and ENABLED are added on top of the properties the Mekanism base registers. Both must
     * be added in createBlockStateDefinition before the default state can set them.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    public StandardLight(BlockTypeTile<StandardLightEntity> type) {
        super(type, properties -> properties.mapColor(MapColor.FIRE).noOcclusion());

        // New blocks start pointing up and disabled; getStateForPlacement then picks the real
        // facing.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP).setValue(BlockStateProperties.ENABLED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // super runs first so the base properties stay registered alongside the two added here.
        super.createBlockStateDefinition(builder);
        builder.add(FACING).add(BlockStateProperties.ENABLED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // Clicking a wall side makes the block face away from the player's horizontal view:
        // looking north at a wall gives FACING south. Clicking a top or bottom face uses the
        // nearest vertical view instead, so looking down at a floor gives UP.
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
        // Mirroring is done as a rotation chosen for the current facing, and ENABLED is carried
        // over.
        return pState.rotate(pMirror.getRotation(pState.getValue(FACING))).setValue(ENABLED, pState.getValue(ENABLED));
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Clients get no ticker. On the server the lambda casts the block entity to
        // StandardLightEntity, whatever type argument was passed.
        return (level.isClientSide() ? null : (level0, pos, state0, blockEntity) -> ((StandardLightEntity)blockEntity).tick());
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // The lights must be removed while the entity still exists, so this runs before
        // super.onRemove.
        ThanasMekanismLights.getTileEntityAt(world, pos, StandardLightEntity.class).ifPresent(StandardLightEntity::removeLights);
        super.onRemove(state,world,pos,newState,isMoving);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        StandardLightEntity tile = WorldUtils.getTileEntity(StandardLightEntity.class, world, pos);
        // With no entity at this position, PASS lets the interaction fall through.
        if (tile == null) {
            return InteractionResult.PASS;
        }
        if (player.isCrouching()) {
            if(tile.isOn)
            {
                tile.prebake();
                tile.isOn = false;
                // Reading FACING back keeps the facing unchanged while ENABLED goes false. The
                // entity's next period sees isOn false and removes its lights.
                world.setBlockAndUpdate(pos, state.setValue(FACING, state.getValue(FACING)).setValue(ENABLED, false));
            }
            else
            {
                tile.prebake();
                tile.isOn = true;
                // justTurnedOn makes the entity's next period place lights, even when
                // RECALC_LIGHT_SWITCH limits refreshes. ENABLED is only set if the last energy
                // check passed; otherwise it stays false here.
                tile.justTurnedOn = true;
                if(tile.isPowered)
                {
                    world.setBlockAndUpdate(pos, state.setValue(FACING, state.getValue(FACING)).setValue(ENABLED, true));
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Without crouching, the entity decides the result by opening its GUI.
        return tile.openGui(player);
    }
}

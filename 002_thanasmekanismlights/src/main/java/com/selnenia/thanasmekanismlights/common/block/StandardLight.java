/*
 * Defines a directional light block whose block state holds its facing and whether it is lit, with
 * its behavior handed to a StandardLightEntity. Placement picks the facing from the clicked face
 * and the player's look. The ticker, set up only on the server, calls the entity's tick, and
 * removal calls the entity's removeLights first. Crouch-using the block toggles it, checking the
 * entity's isPowered flag, while a plain use opens the entity's GUI.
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

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    public StandardLight(BlockTypeTile<StandardLightEntity> type) {
        super(type, properties -> properties
                .mapColor(MapColor.FIRE)
                .noOcclusion());
        // A new block starts facing UP and unlit; placement and the crouch toggle then set both
        // values.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP).setValue(ENABLED,false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // The superclass properties are added first so those of the Mekanism base stay in the
        // definition alongside FACING and ENABLED.
        super.createBlockStateDefinition(builder);
        builder
                .add(FACING)
                .add(ENABLED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // On a top or bottom face the light points against the player's vertical look: looking
        // down onto a floor gives DOWN, whose opposite UP makes it face up. On a side face it
        // points back at the player, so a player facing north places it facing south.
        if (pContext.getClickedFace() == Direction.UP || pContext.getClickedFace() == Direction.DOWN) {
            return defaultBlockState().setValue(FACING, pContext.getNearestLookingVerticalDirection().getOpposite()).setValue(ENABLED,false);
        } else {
            return defaultBlockState().setValue(FACING, pContext.getHorizontalDirection().getOpposite()).setValue(ENABLED,false);
        }
    }

    @Override
    public BlockState rotate(BlockState pState, Rotation pRotation) {
        // Only FACING turns; ENABLED is copied over unchanged, so a rotated light keeps its lit
        // state.
        return pState.setValue(FACING, pRotation.rotate(pState.getValue(FACING))).setValue(ENABLED, pState.getValue(ENABLED));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState mirror(BlockState pState, Mirror pMirror) {
        // Mirroring is done as the rotation the mirror implies for the current facing, again
        // keeping ENABLED.
        return pState.rotate(pMirror.getRotation(pState.getValue(FACING))).setValue(ENABLED, pState.getValue(ENABLED));
    }

    @Override
    public @Nullable
    <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // No ticker on the client, so tick runs only on the server; the cast assumes the entity
        // here is a StandardLightEntity.
        if (level.isClientSide())
            return null;
        return (pLevel, pPos, pState, pBlockEntity) -> ((StandardLightEntity) pBlockEntity).tick();
    }

    @Override
    public void onRemove(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        // Runs before super.onRemove while the entity can still be looked up at this position; if
        // none is found, nothing happens.
        ThanasMekanismLights.getTileEntityAt(pLevel, pPos, StandardLightEntity.class).ifPresent(StandardLightEntity::removeLights);

        super.onRemove(pState, pLevel, pPos, pNewState, pIsMoving);
    }

    @SuppressWarnings("deprecation")
    @NotNull
    protected InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        StandardLightEntity tile = WorldUtils.getTileEntity(StandardLightEntity.class, world, pos);
        if (tile == null) {
            return InteractionResult.PASS;
        }

        if (player.isCrouching()) {
            //Crouch activated. If the light is on, we turn it off; if it's off,
            //we try to turn it on.
            if (tile.isOn || tile.isWasOnBeforePowerOutage()) {
                //Turn the light off and clear the WasOnBeforePowerOutage flag
                tile.prebake();
                tile.isOn = false;
                tile.setWasOnBeforePowerOutage(false);
                //Set the block state
                world.setBlockAndUpdate(pos,state.setValue(FACING, state.getValue(FACING)).setValue(ENABLED,false));

            } else {
                tile.prebake();
                // justTurnedOn is set even when power is missing and the light stays off.
                tile.justTurnedOn = true;
                //To turn the light on, we have to have enough power to toggle the light on.
                if(tile.isPowered) {
                    //Turn light on, set block state
                    tile.isOn = true;
                    world.setBlockAndUpdate(pos,state.setValue(FACING, state.getValue(FACING)).setValue(ENABLED,true));
                }
                else {
                    //Set the WasOnBeforePowerOutage flag to tell the TE that the block *should be* on, but isn't at the moment.
                    tile.isOn = false;
                    // The light stays dark, but since the check above treats this flag as on, the
                    // next crouch-use turns it off instead.
                    tile.setWasOnBeforePowerOutage(true);
                }
            }
            // Success is returned for every crouch-use, including an unpowered attempt that leaves
            // the light dark.
            return InteractionResult.SUCCESS;
        } else {
            // A normal use defers to the entity, whose openGui decides the interaction result.
            return tile.openGui(player);
        }
    }
}

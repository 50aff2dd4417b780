/*
 * Stand-in for Mekanism's BlockTile: a block whose type names its block entity. It makes and ticks
 * that entity, records who placed it, tells it of neighbour changes and opens its menu on use.
 */
package mekanism.common.block.prefab;

import java.util.function.UnaryOperator;

import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.util.WorldUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block type names the tile type that creates and ticks the entity. Placement sets the owner
 * only for secured tiles with a placer, neighbour changes reach the tile, and use without an item
 * opens its menu or passes without a tile. These overrides do not call the superclass methods.
 */
public class BlockTile<TILE extends TileEntityMekanism, TYPE extends BlockTypeTile<TILE>> extends BlockBase<TYPE> implements EntityBlock {

    public BlockTile(TYPE type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    public BlockTile(TYPE type, UnaryOperator<BlockBehaviour.Properties> propertiesModifier) {
        super(type, propertiesModifier);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.getTileType().get().create(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The requested entity type is not checked; the ticker comes from the block's own tile
        // type, chosen by side.
        return (BlockEntityTicker<T>) type.getTileType().getTicker(level.isClientSide());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, Player placer, ItemStack stack) {
        TileEntityMekanism tile = WorldUtils.getTileEntity(TileEntityMekanism.class, level, pos);
        if (tile != null && placer != null && tile.hasSecurity()) {
            tile.getSecurity().setOwnerUUID(placer.getUUID());
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        TileEntityMekanism tile = WorldUtils.getTileEntity(TileEntityMekanism.class, level, pos);
        if (tile != null) {
            tile.onNeighborChange(neighborBlock, neighborPos);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        TileEntityMekanism tile = WorldUtils.getTileEntity(TileEntityMekanism.class, level, pos);
        return tile == null ? InteractionResult.PASS : tile.openGui(player);
    }

    public static class BlockTileModel<TILE extends TileEntityMekanism, TYPE extends BlockTypeTile<TILE>> extends BlockTile<TILE, TYPE> {
        public BlockTileModel(TYPE type, UnaryOperator<BlockBehaviour.Properties> propertiesModifier) {
            super(type, propertiesModifier);
        }
    }
}

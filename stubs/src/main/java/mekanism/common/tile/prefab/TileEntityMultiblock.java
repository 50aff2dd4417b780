/*
 * Stand-in for Mekanism's TileEntityMultiblock: a structure's casing tile. Placed, loaded or told
 * of a neighbour change it checks the structure on its next tick; every tick it hands its data to
 * onUpdateServer; removing it breaks the structure. Using a formed structure opens its menu, an
 * unformed one tells the player why it did not form.
 */
package mekanism.common.tile.prefab;

import mekanism.common.lib.multiblock.FormationProtocol;
import mekanism.common.lib.multiblock.IMultiblock;
import mekanism.common.lib.multiblock.MultiblockCache;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityMultiblock<T extends MultiblockData> extends TileEntityMekanism implements IMultiblock<T> {
    private T multiblock;
    private boolean isMaster;
    private boolean recheckStructure;
    private MultiblockCache<T> cache;
    private Component formationFailure;

    public TileEntityMultiblock(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }

    @Override
    public T getMultiblock() {
        if (multiblock == null) {
            multiblock = createMultiblock();
        }
        return multiblock;
    }

    public boolean isMaster() {
        return isMaster;
    }

    /** Joins a formed structure; returns the cache this tile kept, which it no longer holds. */
    public MultiblockCache<T> formed(T data, boolean master) {
        multiblock = data;
        isMaster = master;
        recheckStructure = false;
        formationFailure = null;
        MultiblockCache<T> kept = cache;
        cache = null;
        return kept;
    }

    public void unformed(MultiblockCache<T> cache) {
        multiblock = createMultiblock();
        isMaster = false;
        this.cache = cache;
        recheckStructure = true;
    }

    @Override
    protected final boolean onUpdateServer() {
        super.onUpdateServer();
        if (recheckStructure) {
            recheckStructure = false;
            FormationProtocol.FormationResult result = new FormationProtocol<>(this, level).doUpdate();
            formationFailure = result.isFormed() ? null : result.getResultText();
        }
        return onUpdateServer(getMultiblock());
    }

    protected boolean onUpdateServer(T multiblock) {
        return false;
    }

    @Override
    protected boolean persistsEnergy() {
        return false;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        recheckStructure = !isRemote();
    }

    @Override
    public void onNeighborChange(Block block, BlockPos neighborPos) {
        super.onNeighborChange(block, neighborPos);
        recheckStructure |= !isRemote();
    }

    @Override
    public void setRemoved() {
        if (level != null && !isRemote()) {
            getManager().invalidate(getMultiblock(), level);
        }
        super.setRemoved();
    }

    public ItemInteractionResult onActivate(Player player, InteractionHand hand, ItemStack stack) {
        if (player.isShiftKeyDown()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (getMultiblock().isFormed()) {
            return openGui(player).consumesAction() ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (formationFailure != null && !isRemote()) {
            player.displayClientMessage(formationFailure, true);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        MultiblockCache<T> saved = cache;
        if (getMultiblock().isFormed()) {
            saved = getManager().createCache();
            saved.sync(multiblock);
        }
        if (saved != null) {
            tag.put("cache", saved.save());
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        cache = tag.contains("cache") ? getManager().createCache().load(tag.getCompound("cache")) : null;
    }
}

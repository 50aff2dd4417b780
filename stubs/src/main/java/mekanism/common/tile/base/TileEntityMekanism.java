/*
 * Stand-in for Mekanism's TileEntityMekanism: the base of the mod's tiles. It builds the energy
 * containers before the inventory slots, ticks through onUpdateServer, follows redstone and its
 * control mode, keeps the owner and security mode, opens its menu, hands upgrade data on, and saves
 * and loads all of it.
 */
package mekanism.common.tile.base;

import java.util.ArrayList;
import java.util.List;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.security.IBlockSecurityUtils;
import mekanism.api.security.SecurityMode;
import mekanism.common.block.attribute.AttributeGui;
import mekanism.common.block.attribute.Attributes;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.capabilities.holder.slot.IInventorySlotHolder;
import mekanism.common.content.blocktype.BlockType;
import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.inventory.slot.EnergyInventorySlot;
import mekanism.common.tile.component.ITileComponent;
import mekanism.common.tile.component.TileComponentSecurity;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.upgrade.IUpgradeData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class TileEntityMekanism extends net.minecraft.world.level.block.entity.BlockEntity implements IRedstoneControl {
    private static int nextContainerId;

    private final Holder<Block> blockProvider;
    private final List<ITileComponent> components = new ArrayList<>();
    private final TileComponentSecurity security;
    private final IEnergyContainerHolder energyContainerHolder;
    private final IInventorySlotHolder itemHandler;
    /** Whether a redstone signal reaches the block. */
    protected boolean redstone;
    private RedstoneControl controlType = RedstoneControl.DISABLED;

    public TileEntityMekanism(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(((BlockTile<?, ?>) blockProvider.value()).getType().getTileType().get(), pos, state);
        this.blockProvider = blockProvider;
        presetVariables();
        security = getBlockType().has(Attributes.AttributeSecurity.class) ? new TileComponentSecurity(this) : null;
        if (security != null) {
            components.add(security);
        }
        IContentsListener listener = this::markForSave;
        // Only energy containers and item slots are built in this stub; Mekanism's tile also
        // builds fluid, chemical and heat holders here.
        energyContainerHolder = getInitialEnergyContainers(listener);
        itemHandler = getInitialInventory(listener);
    }

    protected void presetVariables() {
    }

    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        return null;
    }

    protected IInventorySlotHolder getInitialInventory(IContentsListener listener) {
        return null;
    }

    public Holder<Block> getBlockHolder() {
        return blockProvider;
    }

    public BlockType getBlockType() {
        return BlockType.get(blockProvider.value());
    }

    public Direction getDirection() {
        BlockState state = getBlockState();
        // Only the FACING property is read here, so a block that faces through HORIZONTAL_FACING
        // reports NORTH. Mekanism reads the facing property named by the block type.
        return state.hasProperty(BlockStateProperties.FACING) ? state.getValue(BlockStateProperties.FACING) : Direction.NORTH;
    }

    public boolean isRemote() {
        return level != null && level.isClientSide();
    }

    public List<IEnergyContainer> getEnergyContainers(Direction side) {
        return energyContainerHolder == null ? List.of() : energyContainerHolder.getEnergyContainers(side);
    }

    public IEnergyContainer getEnergyContainer(int index, Direction side) {
        List<IEnergyContainer> containers = getEnergyContainers(side);
        return index < containers.size() ? containers.get(index) : null;
    }

    /** The tile's item slots, as a menu or a hopper reaches them. */
    public List<EnergyInventorySlot> getInventorySlots(Direction side) {
        return itemHandler == null ? List.of() : itemHandler.getInventorySlots(side);
    }

    /** Host: energy offered from outside, as a cable would; returns what was not taken. */
    public long insertEnergy(long amount, Direction side, Action action) {
        for (IEnergyContainer container : getEnergyContainers(side)) {
            amount = container.insert(amount, action, AutomationType.EXTERNAL);
        }
        return amount;
    }

    /** Whether this tile saves its energy containers itself. */
    protected boolean persistsEnergy() {
        return true;
    }

    public static <T extends TileEntityMekanism> void tickServer(Level level, BlockPos pos, BlockState state, T tile) {
        // The flag returned by onUpdateServer is ignored in this stub, so no update packet is ever
        // sent. Mekanism sends one when it is true.
        tile.onUpdateServer();
    }

    public static <T extends TileEntityMekanism> void tickClient(Level level, BlockPos pos, BlockState state, T tile) {
        tile.onUpdateClient();
    }

    /** Returns whether clients need an update packet. */
    protected boolean onUpdateServer() {
        return false;
    }

    protected void onUpdateClient() {
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!isRemote() && supportsRedstone()) {
            redstone = level.hasNeighborSignal(worldPosition);
        }
    }

    public void onNeighborChange(Block block, BlockPos neighborPos) {
        if (!isRemote() && supportsRedstone()) {
            boolean power = level.hasNeighborSignal(worldPosition);
            if (redstone != power) {
                redstone = power;
                onPowerChange();
            }
        }
    }

    public void onPowerChange() {
    }

    public boolean supportsRedstone() {
        return getBlockType().has(Attributes.AttributeRedstone.class);
    }

    @Override
    public boolean isPowered() {
        return supportsRedstone() && redstone;
    }

    @Override
    public RedstoneControl getControlType() {
        return controlType;
    }

    @Override
    public void setControlType(RedstoneControl type) {
        controlType = type;
        markForSave();
    }

    public int getRedstoneLevel() {
        return 0;
    }

    /** Comparators read getRedstoneLevel when they update; this host places none to tell. */
    public void markDirtyComparator() {
    }

    public void markForSave() {
        setChanged();
    }

    public boolean hasSecurity() {
        return security != null;
    }

    public TileComponentSecurity getSecurity() {
        return security;
    }

    public void onSecurityChanged(SecurityMode old, SecurityMode mode) {
    }

    public List<ITileComponent> getComponents() {
        return components;
    }

    /** Opens the block type's menu for a player with access, titled by the type or else the block's name. */
    public InteractionResult openGui(Player player) {
        AttributeGui gui = getBlockType().get(AttributeGui.class);
        if (gui == null) {
            return InteractionResult.PASS;
        }
        if (!isRemote()) {
            if (!IBlockSecurityUtils.INSTANCE.canAccessOrDisplayError(player, level, worldPosition)) {
                return InteractionResult.FAIL;
            }
            MekanismTileContainer<TileEntityMekanism> menu = new MekanismTileContainer<>(gui.containerType().get().get(), ++nextContainerId, this);
            player.openMenu(menu, gui.title() == null ? Component.translatable(getBlockState().getBlock().getDescriptionId()) : gui.title().translate());
        }
        return InteractionResult.SUCCESS;
    }

    public void addContainerTrackers(MekanismContainer container) {
    }

    public IUpgradeData getUpgradeData(HolderLookup.Provider provider) {
        return null;
    }

    public void parseUpgradeData(HolderLookup.Provider provider, IUpgradeData upgradeData) {
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putString("controlType", controlType.name());
        components.forEach(component -> component.write(tag, provider));
        if (persistsEnergy()) {
            ListTag energy = new ListTag();
            for (IEnergyContainer container : getEnergyContainers(null)) {
                CompoundTag stored = new CompoundTag();
                stored.putLong("stored", container.getEnergy());
                energy.add(stored);
            }
            tag.put("EnergyContainers", energy);
        }
        if (itemHandler != null) {
            ListTag items = new ListTag();
            itemHandler.getInventorySlots(null).forEach(slot -> items.add(slot.serialize()));
            tag.put("Items", items);
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        if (tag.contains("controlType")) {
            controlType = RedstoneControl.valueOf(tag.getString("controlType"));
        }
        components.forEach(component -> component.read(tag, provider));
        if (persistsEnergy()) {
            ListTag energy = tag.getList("EnergyContainers", Tag.TAG_COMPOUND);
            List<IEnergyContainer> containers = getEnergyContainers(null);
            for (int i = 0; i < energy.size() && i < containers.size(); i++) {
                containers.get(i).setEnergy(energy.getCompound(i).getLong("stored"));
            }
        }
        if (itemHandler != null) {
            ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
            List<EnergyInventorySlot> slots = itemHandler.getInventorySlots(null);
            for (int i = 0; i < items.size() && i < slots.size(); i++) {
                slots.get(i).deserialize(items.getCompound(i));
            }
        }
    }
}

/*
 * Runs a powered light block on the server. Each tick it charges its energy buffer from the item
 * slot, decides whether to emit from the player switch, the redstone mode, the tier range and the
 * stored energy, and pays the per-tick cost. While emitting, a countdown of RECALC_TICK ticks
 * drives a LightField that is configured, prepared with the range and spacer, and refreshed;
 * turning off stops the field, which removes its lights. The emitting flag is mirrored in the
 * block state's ENABLED property, and onLoad reads it back from there. Saves hold the switch and
 * the field's lit range and spacer, and open GUIs receive the usage through a synced long.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.common.light.LightEmitter;
import com.selnenia.thanasmekanismlights.common.light.LightField;
import com.selnenia.thanasmekanismlights.common.upgrade.StandardLightUpgradeData;
import com.selnenia.thanasmekanismlights.config.ModConfigs;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.RelativeSide;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.capabilities.holder.energy.EnergyContainerHelper;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.capabilities.holder.slot.IInventorySlotHolder;
import mekanism.common.capabilities.holder.slot.InventorySlotHelper;
import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.inventory.container.sync.SyncableLong;
import mekanism.common.inventory.slot.EnergyInventorySlot;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.ITileComponent;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.upgrade.IUpgradeData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StandardLightEntity extends TileEntityMekanism implements LightEmitter {

    /**
     * Reuses the vanilla ENABLED property; every use first checks hasProperty, so a block state
     * without it still ticks, just without the visual state.
     */
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    /**
     * Current save keys; loadAdditional also accepts older key names when these are absent.
     */
    private static final String NBT_SWITCHED_ON = "switchedOn";
    private static final String NBT_LIT_RANGE = "litRange";
    private static final String NBT_LIT_SPACER = "litSpacer";

    /**
     * Holds the lit range and spacer and does the placing and removal; shared by the tick,
     * removeAllLights, save and load.
     */
    private final LightField field = new LightField();
    private MachineEnergyContainer<StandardLightEntity> energyContainer;
    private EnergyInventorySlot energySlot;
    /**
     * Read from the block's tier attribute in presetVariables; supplies range and is the source
     * for getTier.
     */
    private StandardLightTier tier;
    /**
     * The wanted state, set by the player toggle, by redstone in onPowerChange, or by upgrade
     * data; it is saved.
     */
    private boolean switchedOn;
    /**
     * The actual state, changed only by setEmitting in the tick or restored from the block state
     * in onLoad.
     */
    private boolean emitting;
    /**
     * While true, the next refresh places the lights even if RECALC_LIGHT_SWITCH disables periodic
     * recalculation.
     */
    private boolean placementPending = true;
    /**
     * Ticks left until the next refresh; zero or below means a refresh is due on the current tick.
     */
    private int refreshCountdown;
    /**
     * Client-side copy of the server's getActiveUsage, written by the tracker in
     * addContainerTrackers.
     */
    private long clientUsage;

    public StandardLightEntity(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }

    @Override
    protected void presetVariables() {
        super.presetVariables();
        tier = Attribute.getTier(getBlockHolder(), StandardLightTier.class);
    }

    @Nullable
    @Override
    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        EnergyContainerHelper builder = EnergyContainerHelper.forSide(this::getDirection);
        // Assigned here because the energy slot built in getInitialInventory fills this container
        // and needs it already set.
        builder.addContainer(energyContainer = MachineEnergyContainer.input(this, listener));
        return builder.build();
    }

    @Nullable
    @Override
    protected IInventorySlotHolder getInitialInventory(IContentsListener listener) {
        InventorySlotHelper builder = InventorySlotHelper.forSide(this::getDirection);
        // The slot charges the container from items and is exposed on the block's back side; 143,
        // 35 place it in the GUI.
        builder.addSlot(energySlot = EnergyInventorySlot.fillOrConvert(energyContainer, this::getLevel, listener, 143, 35),
              RelativeSide.BACK);
        return builder.build();
    }

    public StandardLightTier getTier() {
        return tier;
    }

    public int getRange() {
        // Read from config through the tier on every call, so a changed range takes effect on the
        // next tick.
        return tier.getRange();
    }

    public boolean isSwitchedOn() {
        return switchedOn;
    }

    public void toggleSwitch() {
        // Only flips the wanted state; emission starts or stops on the next server tick once the
        // energy and redstone checks pass.
        switchedOn = !switchedOn;
        markForSave();
    }

    @Override
    protected boolean onUpdateServer() {
        boolean ret = super.onUpdateServer();
        // Charging before the checks lets energy delivered by the slot this tick count toward
        // switching on.
        energySlot.fillContainerOrConvert();
        int range = getRange();
        long perTick = energyContainer.getEnergyPerTick();
        // Switching on requires enough stored energy to cover a whole refresh interval.
        long needed = emitting ? perTick : perTick * Math.max(1, ModConfigs.RECALC_TICK);
        // A range of 0 keeps the light off even when powered and switched on.
        boolean active = switchedOn && redstoneAllows() && range > 0 && energyContainer.getEnergy() >= needed;
        if (active) {
            energyContainer.extract(perTick, Action.EXECUTE, AutomationType.INTERNAL);
        }
        // setEmitting is called only on a change, so the block state is not rewritten every tick.
        if (active != emitting) {
            setEmitting(active);
        }
        if (emitting) {
            // After setEmitting(true) the countdown is 0, so it drops to -1 and the refresh runs
            // on that same tick.
            if (--refreshCountdown <= 0) {
                refreshCountdown = Math.max(1, ModConfigs.RECALC_TICK);
                // With RECALC_LIGHT_SWITCH set, lights are only placed once after switching on or loading.
                if (placementPending || !ModConfigs.RECALC_LIGHT_SWITCH) {
                    placementPending = false;
                    configureField();
                    // A negative SPACER config is clamped to 0.
                    field.prepare(range, Math.max(0, ModConfigs.SPACER));
                    field.refresh();
                }
            }
        }
        return ret;
    }

    @Override
    public void onPowerChange() {
        super.onPowerChange();
        // Skipped on the client and when redstone control is disabled; otherwise the redstone
        // level overwrites any manual toggle.
        if (level != null && !level.isClientSide() && getControlType() != IRedstoneControl.RedstoneControl.DISABLED) {
            switchedOn = redstoneAllows();
            markForSave();
        }
    }

    private boolean redstoneAllows() {
        return switch (getControlType()) {
            case DISABLED -> true;
            // PULSE is treated like HIGH: the light is on only while powered.
            case HIGH, PULSE -> isPowered();
            case LOW -> !isPowered();
        };
    }

    private void setEmitting(boolean enabled) {
        emitting = enabled;
        if (enabled) {
            // An interval is due immediately on transition so placement and toggle feedback are instant.
            placementPending = true;
            refreshCountdown = 0;
            // Forces prepare to recompute even if the range and spacer have not changed since the
            // last time.
            field.invalidatePrepared();
        } else {
            removeAllLights();
        }
        BlockState blockState = getBlockState();
        // Writes the block state only when it differs, because setBlockAndUpdate sends block
        // updates to neighbours and clients.
        if (level != null && blockState.hasProperty(ENABLED) && blockState.getValue(ENABLED) != enabled) {
            level.setBlockAndUpdate(worldPosition, blockState.setValue(ENABLED, enabled));
        }
    }

    private void configureField() {
        // Rebound to the current level before every prepare and stop, with the block's own
        // position for all four arguments.
        field.configure(level, worldPosition, worldPosition, worldPosition, worldPosition);
    }

    /** Removes the lights this block has placed (server side only). */
    public void removeAllLights() {
        // Only the server places lights, so there is nothing to remove on the client or before a
        // level is set.
        if (level == null || level.isClientSide()) {
            return;
        }
        configureField();
        field.stop();
    }

    /** Energy drawn per tick while emitting, otherwise 0. */
    public long getActiveUsage() {
        return emitting ? energyContainer.getEnergyPerTick() : 0;
    }

    /** The usage shown to the player: computed on the server, the synced copy on the client. */
    public long getDisplayedUsage() {
        return isRemote() ? clientUsage : getActiveUsage();
    }

    @Override
    public void addContainerTrackers(MekanismContainer container) {
        super.addContainerTrackers(container);
        // While a container is open, the server's getActiveUsage is sent each sync and stored in
        // clientUsage for the screen.
        container.track(SyncableLong.create(this::getActiveUsage, value -> clientUsage = value));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level == null || level.isClientSide()) {
            return;
        }
        // In-memory placements are dropped on load; placementPending makes the first refresh place
        // the lights even when RECALC_LIGHT_SWITCH blocks later refreshes.
        field.forgetPlaced();
        placementPending = true;
        // Resume the emitting state stored in the block state.
        BlockState blockState = getBlockState();
        // Set directly rather than through setEmitting; refreshCountdown starts at 0, so the first
        // emitting tick refreshes right away.
        this.emitting = blockState.hasProperty(ENABLED) && blockState.getValue(ENABLED);
    }

    @Nullable
    @Override
    public IUpgradeData getUpgradeData(HolderLookup.Provider provider) {
        // The slot stack is copied so the upgrade data does not share the slot's stack.
        return new StandardLightUpgradeData(provider, redstone, getControlType(), energyContainer.getEnergy(), energySlot.getStack().copy(), switchedOn, getComponents());
    }

    @Override
    public void parseUpgradeData(HolderLookup.Provider provider, IUpgradeData upgradeData) {
        // Other upgrade data types fall through to the default handling in super.
        if (upgradeData instanceof StandardLightUpgradeData data) {
            redstone = data.redstone;
            setControlType(data.controlType);
            for (ITileComponent component : getComponents()) {
                component.read(data.components, provider);
            }
            energyContainer.setEnergy(data.energy);
            energySlot.setStack(data.energySlotStack);
            switchedOn = data.switchedOn;
        } else {
            super.parseUpgradeData(provider, upgradeData);
        }
    }

    @Override
    public void saveAdditional(@NotNull CompoundTag nbt, @NotNull HolderLookup.Provider provider) {
        super.saveAdditional(nbt, provider);
        nbt.putBoolean(NBT_SWITCHED_ON, switchedOn);
        // A negative lit range means nothing is lit; the keys are then left out, and loading sets
        // the field to -1, -1.
        if (field.getLitRange() >= 0) {
            nbt.putInt(NBT_LIT_RANGE, field.getLitRange());
            nbt.putInt(NBT_LIT_SPACER, field.getLitSpacer());
        }
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag nbt, @NotNull HolderLookup.Provider provider) {
        super.loadAdditional(nbt, provider);
        if (nbt.contains(NBT_SWITCHED_ON)) {
            switchedOn = nbt.getBoolean(NBT_SWITCHED_ON);
        } else {
            // Without switchedOn, the switch is on if either the isOn or the
            // wasOnBeforePowerOutage flag is true.
            switchedOn = nbt.getBoolean("isOn") || nbt.getBoolean("wasOnBeforePowerOutage");
        }
        if (nbt.contains(NBT_LIT_RANGE)) {
            field.setLit(nbt.getInt(NBT_LIT_RANGE), nbt.getInt(NBT_LIT_SPACER));
        } else if (nbt.contains("range")) {
            // A lone range key is paired with the current SPACER config, clamped at 0.
            field.setLit(nbt.getInt("range"), Math.max(0, ModConfigs.SPACER));
        } else {
            field.setLit(-1, -1);
        }
    }

}

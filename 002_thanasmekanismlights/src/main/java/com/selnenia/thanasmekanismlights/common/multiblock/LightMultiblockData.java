package com.selnenia.thanasmekanismlights.common.multiblock;

import com.selnenia.thanasmekanismlights.config.ModConfigs;

import mekanism.api.IContentsListener;
import mekanism.api.functions.ConstantPredicates;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.inventory.container.sync.dynamic.ContainerSync;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.util.MekanismUtils;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

/**
 * The machine model: the energy store plus the saved configuration (how many LEDs were counted,
 * the range cap the shape allows and the range currently set) and the derived energy usage.
 */
public class LightMultiblockData extends MultiblockData {

    @NotNull
    private final BasicEnergyContainer energyContainer;

    //Synced to every viewer's GUI; see LightMultiblockScreen.
    @ContainerSync
    public int ledCount;
    @ContainerSync
    public int maxLightRange;
    @ContainerSync
    public int currentRange;
    @ContainerSync
    public boolean enabled = true;
    @ContainerSync(getter = "getEnergy")
    public long clientEnergy;
    @ContainerSync(getter = "getStorageCap")
    public long clientMaxEnergy;

    public LightMultiblockData(BlockEntity tile) {
        super(tile);
        energyContainers.add(energyContainer = new SizedEnergyContainer(this, this));
    }

    public @NotNull BasicEnergyContainer getEnergyContainer() {
        return energyContainer;
    }

    /** Energy store capacity, scaled by the volume of the formed structure. */
    public long getEnergyCapacity() {
        // The cast comes before the multiplication, so the product is long. Example: a 3x3x3
        // structure stores 27 times MULTIBLOCK_ENERGY_PER_VOLUME.
        return (long) length() * width() * height() * ModConfigs.MULTIBLOCK_ENERGY_PER_VOLUME;
    }

    /** {@link BasicEnergyContainer} with a capacity derived from the shape. */
    private static final class SizedEnergyContainer extends BasicEnergyContainer {
        private final LightMultiblockData data;

        private SizedEnergyContainer(LightMultiblockData data, IContentsListener listener) {
            // getMaxEnergy below overrides the 0 capacity passed here, so capacity follows the
            // current shape. Extraction is internal-only and insertion is always allowed.
            super(0L, notExternal, ConstantPredicates.alwaysTrue(), listener);
            this.data = data;
        }

        @Override
        public long getMaxEnergy() {
            return data.getEnergyCapacity();
        }
    }

    //Convenient accessors that work for either the stored data or its container sync values.

    public long getEnergy() {
        // The client returns the values synced through the getter-named @ContainerSync fields.
        return isRemote() ? clientEnergy : energyContainer.getEnergy();
    }

    public long getStorageCap() {
        return isRemote() ? clientMaxEnergy : energyContainer.getMaxEnergy();
    }

    public void setCurrentRange(int range) {
        // Keeps the range within 0..maxLightRange and marks the data dirty so the change is saved.
        currentRange = Math.max(0, Math.min(range, maxLightRange));
        markDirty();
    }

    @Override
    protected int getMultiblockRedstoneLevel() {
        return MekanismUtils.redstoneLevelFromContents(getEnergy(), getStorageCap());
    }

    /** Energy usage: the range times a flat per-range cost plus a per-LED per-range cost. */
    public long getEnergyUsage() {
        // Example: range 4 with 10 LEDs costs 4 * (BASE_PER_RANGE + 10 * PER_LED_PER_RANGE). Range
        // 0 costs nothing.
        return currentRange * (ModConfigs.MULTIBLOCK_ENERGY_BASE_PER_RANGE
            + (long) ledCount * ModConfigs.MULTIBLOCK_ENERGY_PER_LED_PER_RANGE);
    }

    /** Called from the validator's postcheck to record the scanned LED count and range cap. */
    void setLedCount(int ledCount) {
        this.ledCount = ledCount;
        int minSide = Math.min(length(), Math.min(width(), height()));
        // The cap grows with the smallest side. Example: a 3x5x9 shell has minSide 3, giving 2
        // steps, limited by MULTIBLOCK_MAX_RANGE.
        maxLightRange = Math.min(ModConfigs.MULTIBLOCK_MAX_RANGE, (minSide - 1) * ModConfigs.MULTIBLOCK_RANGE_PER_SIZE_STEP);
        // Re-clamped so that a range saved for a larger shape never exceeds the new cap.
        currentRange = Math.min(currentRange, maxLightRange);
    }
}

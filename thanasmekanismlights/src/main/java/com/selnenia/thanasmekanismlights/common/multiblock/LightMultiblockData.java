/*
 * Keeps the server-side state of the light multiblock: one energy container whose capacity is
 * recomputed from the structure's volume on every read, the LED count, a range limit derived from
 * the structure's shortest side, and the player-chosen range. The getters return live container
 * values on the server and the @ContainerSync copies on the client, so the GUI and comparator
 * output read through the same methods. Range requests go through setCurrentRange, which clamps
 * and marks the structure dirty. setLedCount recomputes the limit and pulls the current range back
 * under it.
 */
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
 * Multiblock data for the light multiblock.
 * Holds a single energy container sized by the structure
 * and the current light range configured by the player.
 */
public class LightMultiblockData extends MultiblockData {

    @NotNull
    private final BasicEnergyContainer energyContainer;

    // ── Light range ────────────────────────────────────────────────────────
    @ContainerSync
    public int  ledCount;

    /**
     * Upper bound for currentRange, set only by setLedCount from the structure size and config.
     */
    @ContainerSync
    public int  maxLightRange;

    @ContainerSync
    public int  currentRange;

    @ContainerSync
    public boolean enabled = true;

    /**
     * Client-side mirror filled through the named getter; getEnergy returns it only when isRemote
     * is true.
     */
    @ContainerSync(getter = "getEnergy")
    public long clientEnergy;

    @ContainerSync(getter = "getStorageCap")
    public long clientMaxEnergy;

    @ContainerSync(getter = "getEnergyUsage")
    public long clientEnergyUsage;

    public LightMultiblockData(BlockEntity tile) {
        super(tile);
        energyContainers.add(energyContainer = new SizedEnergyContainer(this, this));
    }

    @NotNull
    public BasicEnergyContainer getEnergyContainer() {
        return energyContainer;
    }

    // ── Energy storage scales with multiblock size ─────────────────────────

    /**
     * Max energy = multiblock volume (L×W×H) × config value.
     */
    public long getEnergyCapacity() {
        // The first factor is cast to long, so the whole product is computed in long and large
        // structures do not overflow int; a 5×5×5 structure gives 125 × the config value.
        return (long) length() * width() * height() * ModConfigs.MULTIBLOCK_ENERGY_PER_VOLUME;
    }

    private static final class SizedEnergyContainer extends BasicEnergyContainer {
        private final LightMultiblockData data;

        private SizedEnergyContainer(LightMultiblockData data, IContentsListener listener) {
            // The capacity of 0 passed here is never read, because getMaxEnergy is overridden;
            // extraction is refused for external automation, and insertion is accepted from any
            // source.
            super(0, notExternal, ConstantPredicates.alwaysTrue(), listener);
            this.data = data;
        }

        @Override
        public long getMaxEnergy() {
            return data.getEnergyCapacity();
        }
    }

    // ── Display / sync helpers ─────────────────────────────────────────────

    public long getEnergy() {
        if (isRemote()) return clientEnergy;
        return energyContainer.getEnergy();
    }

    public long getStorageCap() {
        if (isRemote()) return clientMaxEnergy;
        return energyContainer.getMaxEnergy();
    }

    // ── Light range ────────────────────────────────────────────────────────

    public void setCurrentRange(int range) {
        // Clamps into [0, maxLightRange]: with a limit of 12, a request of 20 stores 12 and a
        // request of -3 stores 0.
        currentRange = Math.max(0, Math.min(range, maxLightRange));
        markDirty();
    }

    @Override
    protected int getMultiblockRedstoneLevel() {
        return MekanismUtils.redstoneLevelFromContents(getEnergy(), getStorageCap());
    }

    /**
     * Energy consumed per tick at the current range.
     */
    public long getEnergyUsage() {
        if (isRemote()) return clientEnergyUsage;
        // Cost is linear in range: range 4 with 2 LEDs costs 4 × (base + 2 × per-LED) per tick,
        // and range 0 costs nothing.
        return currentRange * (ModConfigs.MULTIBLOCK_ENERGY_BASE_PER_RANGE
                + (long) ledCount * ModConfigs.MULTIBLOCK_ENERGY_PER_LED_PER_RANGE);
    }

    void setLedCount(int count) {
        ledCount = count;
        // A 5×4×6 structure gives smallerDim 4, so the limit is 3 × the step size unless the
        // config maximum is lower.
        int smallerDim = Math.min(length(), Math.min(width(), height()));
        maxLightRange = Math.min(ModConfigs.MULTIBLOCK_MAX_RANGE,
                (smallerDim - 1) * ModConfigs.MULTIBLOCK_RANGE_PER_SIZE_STEP);
        currentRange  = Math.min(currentRange, maxLightRange);
    }
}

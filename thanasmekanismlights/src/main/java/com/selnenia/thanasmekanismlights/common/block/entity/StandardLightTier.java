/*
 * Defines four light tiers, each pairing a Mekanism base tier and a fixed energy capacity with a
 * range read from config on every call.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.config.ModConfigs;

import java.util.function.IntSupplier;

import mekanism.api.tier.BaseTier;
import mekanism.api.tier.ITier;

public enum StandardLightTier implements ITier {
    BASIC(BaseTier.BASIC, 10_000, () -> ModConfigs.BASIC_STANDARD_LIGHT_RANGE),
    ADVANCED(BaseTier.ADVANCED, 40_000, () -> ModConfigs.ADVANCED_STANDARD_LIGHT_RANGE),
    ELITE(BaseTier.ELITE, 90_000, () -> ModConfigs.ELITE_STANDARD_LIGHT_RANGE),
    ULTIMATE(BaseTier.ULTIMATE, 160_000, () -> ModConfigs.ULTIMATE_STANDARD_LIGHT_RANGE);

    private final BaseTier baseTier;
    private final int energyCapacity;
    /**
     * Stored as a supplier so a config change applies without recreating the tier.
     */
    private final IntSupplier range;

    StandardLightTier(BaseTier baseTier, int energyCapacity, IntSupplier range) {
        this.baseTier = baseTier;
        this.energyCapacity = energyCapacity;
        this.range = range;
    }

    @Override
    public BaseTier getBaseTier() {
        return baseTier;
    }

    public int getEnergyCapacity() {
        return energyCapacity;
    }

    public long getEnergyUsage() {
        // Usage grows with tier order: a config of 10 gives BASIC 10 and ULTIMATE 40; the long
        // math avoids int overflow.
        return ModConfigs.STANDARD_LIGHT_ENERGY_PER_TICK * (ordinal() + 1L);
    }

    public int getRange() {
        return range.getAsInt();
    }
}

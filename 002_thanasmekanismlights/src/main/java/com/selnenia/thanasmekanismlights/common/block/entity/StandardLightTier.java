/*
 * Defines the four light tiers, each with a fixed energy capacity and a range read from ModConfigs
 * each time it is needed. A value set by setConfigReference replaces the base capacity and range
 * from then on.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.config.ModConfigs;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import mekanism.api.tier.BaseTier;
import mekanism.api.tier.ITier;

public enum StandardLightTier implements ITier{
    
   BASIC(BaseTier.BASIC,   10_000, () -> ModConfigs.BASIC_STANDARD_LIGHT_RANGE),
   ADVANCED(BaseTier.ADVANCED,  40_000, () -> ModConfigs.ADVANCED_STANDARD_LIGHT_RANGE),
   ELITE(BaseTier.ELITE, 90_000, () -> ModConfigs.ELITE_STANDARD_LIGHT_RANGE),
   ULTIMATE(BaseTier.ULTIMATE,  160_000, () -> ModConfigs.ULTIMATE_STANDARD_LIGHT_RANGE);

    private final BaseTier baseTier;
    private final int energyCapacity;
    /**
     * Read on each getRange call while no override is set, so config changes apply without
     * rebuilding.
     */
    private final IntSupplier range;
    /**
     * Stays null until setConfigReference runs; while null, the base value applies.
     */
    private Integer energyCapacityReference;
    private Double rangeReference;
  
    StandardLightTier(final BaseTier baseTier, final int energyCapacity, final IntSupplier range) {
        this.baseTier = baseTier;
        this.energyCapacity = energyCapacity;
        this.range = range;
    }
    
   @Override
   public BaseTier getBaseTier() {
      return baseTier;
   }

   public int getEnergyCapacity() {
       if ( energyCapacityReference == null)
           return getBaseEnergyCapacity();
       return energyCapacityReference;
   }
   
   private int getBaseEnergyCapacity() {
        return this.energyCapacity;
    }
   
   public double getRange() {
       if (rangeReference == null)
           return getBaseRange();
       return rangeReference;
   }
   
   private double getBaseRange() {
        return range.getAsInt();
    }
       
   public void setConfigReference(Supplier<Integer> cooldownReference,
                                  Supplier<Double> damageReference,
                                  Supplier<Integer> energyCapacityReference,
                                  Supplier<Double> rangeReference) {
       
       // The suppliers are read once here, so later changes to their source do not reach the tier
       // until it is called again.
       this.energyCapacityReference = energyCapacityReference.get(); 
       this.rangeReference = rangeReference.get();
   }
}

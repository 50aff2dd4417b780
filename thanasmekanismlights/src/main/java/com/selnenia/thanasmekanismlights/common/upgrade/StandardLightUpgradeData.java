/*
 * Holds a snapshot of a standard light's state, taken when it is upgraded to another tier: its
 * redstone settings, stored energy, the energy slot stack, its on/off switch and every tile
 * component's saved data.
 */
package com.selnenia.thanasmekanismlights.common.upgrade;

import java.util.List;

import mekanism.common.tile.component.ITileComponent;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.upgrade.IUpgradeData;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class StandardLightUpgradeData implements IUpgradeData {
    public final boolean redstone;
    public final IRedstoneControl.RedstoneControl controlType;
    public final long energy;
    public final ItemStack energySlotStack;
    public final boolean switchedOn;
    public final CompoundTag components;

    public StandardLightUpgradeData(HolderLookup.Provider provider, boolean redstone, IRedstoneControl.RedstoneControl controlType,
                                    long energy, ItemStack energySlotStack, boolean switchedOn,
                                    List<ITileComponent> components) {
        this.redstone = redstone;
        this.controlType = controlType;
        this.energy = energy;
        this.energySlotStack = energySlotStack;
        this.switchedOn = switchedOn;
        // All components write into this one tag with the given lookup provider, so each must use
        // its own keys; a later write under the same key replaces an earlier one.
        this.components = new CompoundTag();
        for (ITileComponent component : components) {
            component.write(this.components, provider);
        }
    }
}

/* Stand-in for Mekanism's IInventorySlotHolder: the inventory slots a tile has. */
package mekanism.common.capabilities.holder.slot;

import java.util.List;

import mekanism.common.inventory.slot.EnergyInventorySlot;

import net.minecraft.core.Direction;

@FunctionalInterface
public interface IInventorySlotHolder {
    List<EnergyInventorySlot> getInventorySlots(Direction side);
}

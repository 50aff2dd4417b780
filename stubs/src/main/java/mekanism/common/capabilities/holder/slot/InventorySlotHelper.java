/* Stand-in for Mekanism's InventorySlotHelper: collects a tile's slots (side access is not modelled here). */
package mekanism.common.capabilities.holder.slot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mekanism.api.RelativeSide;
import mekanism.common.inventory.slot.EnergyInventorySlot;

import net.minecraft.core.Direction;

public class InventorySlotHelper {
    private final List<EnergyInventorySlot> slots = new ArrayList<>();

    private InventorySlotHelper() {
    }

    public static InventorySlotHelper forSide(Supplier<Direction> facingSupplier) {
        return new InventorySlotHelper();
    }

    /**
     * The sides are ignored, unlike Mekanism, which limits the slot to them.
     */
    public void addSlot(EnergyInventorySlot slot, RelativeSide... sides) {
        slots.add(slot);
    }

    public IInventorySlotHolder build() {
        List<EnergyInventorySlot> built = List.copyOf(slots);
        return side -> built;
    }
}

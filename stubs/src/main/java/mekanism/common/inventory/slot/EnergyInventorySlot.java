/*
 * Stand-in for Mekanism's EnergyInventorySlot: a slot whose energy item charges a container; the
 * stack is saved with the tile.
 */
package mekanism.common.inventory.slot;

import java.util.function.Supplier;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.energy.IEnergyContainer;
import mekanism.common.item.ItemEnergized;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EnergyInventorySlot {
    private final IEnergyContainer container;
    private final IContentsListener listener;
    private ItemStack stack = ItemStack.EMPTY;

    private EnergyInventorySlot(IEnergyContainer container, IContentsListener listener) {
        this.container = container;
        this.listener = listener;
    }

    /**
     * The level supplier and the x and y positions are ignored, where Mekanism uses the level for
     * conversion recipes and places the slot in the GUI at x and y.
     */
    public static EnergyInventorySlot fillOrConvert(IEnergyContainer container, Supplier<Level> levelSupplier, IContentsListener listener, int x, int y) {
        return new EnergyInventorySlot(container, listener);
    }

    public ItemStack getStack() {
        return stack;
    }

    public void setStack(ItemStack stack) {
        this.stack = stack;
        listener.onContentsChanged();
    }

    /** Moves as much energy from the item as the container takes (no item converts to energy here). */
    public void fillContainerOrConvert() {
        if (stack.isEmpty() || !(stack.getItem() instanceof ItemEnergized)) {
            return;
        }
        long offered = ItemEnergized.getEnergy(stack);
        long moved = offered - container.insert(offered, Action.EXECUTE, AutomationType.INTERNAL);
        if (moved > 0) {
            ItemEnergized.setEnergy(stack, offered - moved);
            listener.onContentsChanged();
        }
    }

    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        if (!stack.isEmpty()) {
            tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            tag.putInt("count", stack.getCount());
            tag.put("data", stack.getData().copy());
        }
        return tag;
    }

    public void deserialize(CompoundTag tag) {
        stack = ItemStack.EMPTY;
        if (tag.contains("id")) {
            String[] id = tag.getString("id").split(":", 2);
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(id[0], id[1]));
            if (item != null) {
                stack = new ItemStack(item, tag.getInt("count"));
                // Only the energy entry of the saved data is put back on the stack, where
                // Mekanism's slots restore the whole stack with all its data.
                ItemEnergized.setEnergy(stack, tag.getCompound("data").getLong(ItemEnergized.ENERGY));
            }
        }
    }
}

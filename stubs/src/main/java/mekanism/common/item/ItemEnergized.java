/* Stand-in for Mekanism's energized items (the energy tablet): an item whose stack stores joules. */
package mekanism.common.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemEnergized extends Item {
    public static final String ENERGY = "energy";

    private final long capacity;

    public ItemEnergized(long capacity, Properties properties) {
        super(properties);
        this.capacity = capacity;
    }

    /** A stack holding the given energy, up to the item's capacity. */
    public ItemStack charged(long energy) {
        ItemStack stack = new ItemStack(this);
        setEnergy(stack, Math.min(energy, capacity));
        return stack;
    }

    public static long getEnergy(ItemStack stack) {
        return stack.getData().getLong(ENERGY);
    }

    public static void setEnergy(ItemStack stack, long energy) {
        stack.getData().putLong(ENERGY, energy);
    }
}

/* Stand-in for Minecraft's ItemStack: an item, a count and the stack's own data. */
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final CompoundTag data;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new CompoundTag());
    }

    private ItemStack(Item item, int count, CompoundTag data) {
        this.item = item;
        this.count = count;
        this.data = data;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** The stack's custom data, which item types keep their own values in. */
    public CompoundTag getData() {
        return data;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, data.copy());
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getCount() == b.getCount() && a.data.equals(b.data);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}

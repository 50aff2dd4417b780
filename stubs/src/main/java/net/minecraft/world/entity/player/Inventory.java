/* Stand-in for Minecraft's Inventory: the player's held item. */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    /**
     * A single held stack, where Minecraft keeps a slot index into a list of items.
     */
    ItemStack selected = ItemStack.EMPTY;

    public Inventory(Player player) {
        this.player = player;
    }

    public Component getDisplayName() {
        return Component.translatable("container.inventory");
    }
}

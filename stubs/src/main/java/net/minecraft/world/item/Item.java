/* Stand-in for Minecraft's Item: an item type with its use and tooltip hooks. */
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item implements ItemLike {
    /**
     * Properties are ignored here, where Minecraft takes stack size and other settings from them.
     */
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered item" : id.toString();
    }

    public static class Properties {
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}

/*
 * Holds the item deferred register and a creative tab whose contents combine three sources. These
 * are this register's items, the items in ThanasMekanismLights.ITEMS, and the item form of each
 * primary block entry in BlockRegistry.BLOCKS. The tab icon is the basic standard light's default
 * item stack.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ItemRegistry {
    /**
     * Items in this register are stored under the mod id.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "thanasmekanismlights");

    /**
     * Nested holder for the creative tab register and the one tab registered under the id main.
     */
    public static class ModItemTab {
        public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS
                = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "thanasmekanismlights");

        /**
         * The icon and contents are lambdas, so the block and item holders are read only when the
         * game builds the tab, after registration has filled them.
         */
        public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MEKT_ITEM_TAB =
                CREATIVE_MODE_TABS.register("main",
                        () -> CreativeModeTab.builder()
                                .icon(() -> BlockRegistry.BASIC_STANDARD_LIGHT.asItem().getDefaultInstance())
                                .title(Component.translatable("item_group.thanasmekanismlights"))
                                .displayItems((displayParameters, output) -> {
                                    // Sources are added in a fixed order, so this register's items
                                    // come first, then the main class's items, then block items.
                                    ItemRegistry.ITEMS.getEntries().forEach(itemRegistryObject -> output.accept(itemRegistryObject.get()));
                                    ThanasMekanismLights.ITEMS.getEntries().forEach(itemRegistryObject -> output.accept(itemRegistryObject.get()));
                                    // Only primary block entries are listed, and each is converted
                                    // to its item with asItem.
                                    BlockRegistry.BLOCKS.getPrimaryEntries().forEach(iBlockProvider -> output.accept(iBlockProvider.get().asItem()));
                                })
                                .build());
    }
}

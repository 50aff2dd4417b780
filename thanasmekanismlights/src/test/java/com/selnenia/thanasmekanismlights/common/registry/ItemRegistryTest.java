/* The creative tab and the block items' tooltips. */
package com.selnenia.thanasmekanismlights.common.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.item.StandardLightItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemRegistryTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void tabListsEveryItemOnceInOrder() {
        CreativeModeTab tab = ItemRegistry.ModItemTab.MEKT_ITEM_TAB.get();
        // Building the contents fills the tab's display items, which are read on the next line.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> items = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Comparing whole lists checks membership, order and duplicates together: the four
        // standard light tiers from basic to ultimate, then casing, input port and LED array.
        assertEquals(List.of(BlockRegistry.BASIC_STANDARD_LIGHT.asItem(), BlockRegistry.ADVANCED_STANDARD_LIGHT.asItem(),
                BlockRegistry.ELITE_STANDARD_LIGHT.asItem(), BlockRegistry.ULTIMATE_STANDARD_LIGHT.asItem(), BlockRegistry.LIGHT_CASING.asItem(),
                BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK.asItem(), BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.asItem()), items);
        assertEquals("Thanas Mekanism Lights", tab.getDisplayName().getString());
        // The tab's icon is the basic standard light item.
        assertEquals(BlockRegistry.BASIC_STANDARD_LIGHT.asItem(), tab.getIconItem().getItem());
    }

    @Test
    void blockItemsCarryTheirTypeDescription() {
        // The elite light's block item is a StandardLightItem rather than a plain block item.
        assertInstanceOf(StandardLightItem.class, BlockRegistry.ELITE_STANDARD_LIGHT.asItem());
        List<Component> tooltip = new ArrayList<>();
        Item casing = BlockRegistry.LIGHT_CASING.asItem();
        // With the empty context and the normal, non-advanced flag, the casing adds exactly one
        // tooltip line, the same 3-to-9 side rule the validator tests enforce.
        casing.appendHoverText(new ItemStack(casing), Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("Casing of the light multiblock, a hollow cube of 3 to 9 blocks a side."), tooltip.stream().map(Component::getString).toList());
    }
}

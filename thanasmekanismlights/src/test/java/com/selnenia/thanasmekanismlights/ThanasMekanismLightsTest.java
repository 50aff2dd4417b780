/* The mod start: constructing the mod and firing registration registers all it names. */
package com.selnenia.thanasmekanismlights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.common.registry.ContainerTypeRegistry;
import com.selnenia.thanasmekanismlights.common.registry.ItemRegistry;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;

/**
 * Each test loads the mod once and then compares what the registries hold under the mod's
 * namespace with exact sets, so a missing entry and an extra entry both fail.
 */
class ThanasMekanismLightsTest {

    /**
     * Keeps only the ids whose namespace is the mod id and drops that namespace, so entries from
     * other mods or the base game are ignored; for example an id with the mod's namespace and path
     * light_casing gives light_casing.
     */
    private static Set<String> own(Registry<?> registry) {
        return registry.entries().keySet().stream().filter(id -> id.getNamespace().equals(ThanasMekanismLights.MODID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void startRegistersBlocksTilesMenusAndTab() {
        TestHost.start();
        // These are the seven blocks that carry a tile, and each must have a block entity type
        // under the same path.
        List<String> tiled = List.of("basic_standard_light", "advanced_standard_light", "elite_standard_light", "ultimate_standard_light",
                "light_casing", "high_wattage_input_port", "high_density_led_array");
        Set<String> blocks = own(BuiltInRegistries.BLOCK);
        // The eight blocks are the seven tiled ones plus light_block, and the set equality below
        // shows that light_block has no block entity type.
        assertEquals(8, blocks.size());
        assertTrue(blocks.containsAll(tiled) && blocks.contains("light_block"));
        assertEquals(Set.copyOf(tiled), own(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        for (String id : tiled) {
            BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath(ThanasMekanismLights.MODID, id));
            // isValid only passes if the type accepts the default state of the block with the same
            // path, so a type tied to the wrong block fails here.
            assertTrue(type.isValid(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(ThanasMekanismLights.MODID, id)).defaultBlockState()));
        }
        assertEquals(Set.of("standard_light", "light_multiblock"), own(BuiltInRegistries.MENU));
        // A menu only counts as bound once a screen is registered for it on the client, and that
        // is why the mod is loaded with the client dist.
        assertTrue(MenuScreens.isBound(ContainerTypeRegistry.STANDARD_LIGHT.get()));
        assertTrue(MenuScreens.isBound(ContainerTypeRegistry.LIGHT_MULTIBLOCK.get()));
        assertEquals(Set.of("main"), own(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertTrue(ItemRegistry.ModItemTab.MEKT_ITEM_TAB.isBound());
    }
}

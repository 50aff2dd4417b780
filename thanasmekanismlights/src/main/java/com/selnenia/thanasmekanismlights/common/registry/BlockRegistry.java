/*
 * Registers the mod's Mekanism blocks with their items: the four standard light tiers, which use
 * StandardLightItem, and the three parts of the light multiblock, whose items show their block
 * type's description.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.HighDensityLedArray;
import com.selnenia.thanasmekanismlights.common.block.HighWattageInputPort;
import com.selnenia.thanasmekanismlights.common.block.LightCasing;
import com.selnenia.thanasmekanismlights.common.block.StandardLight;
import com.selnenia.thanasmekanismlights.common.item.StandardLightItem;

import mekanism.common.item.block.ItemBlockTooltip;
import mekanism.common.registration.impl.BlockDeferredRegister;
import mekanism.common.registration.impl.BlockRegistryObject;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Loading this class runs all seven register calls below. The mod's constructor loads it by
 * touching BLOCKS, and the loader fires registration only after constructing the mod, so every
 * entry is listed before its supplier runs.
 */
public class BlockRegistry {
    /**
     * The namespace is spelled out here instead of reusing ThanasMekanismLights.MODID, so the two
     * strings must stay equal for these ids to share the main class's namespace.
     */
    public static final BlockDeferredRegister BLOCKS = new BlockDeferredRegister("thanasmekanismlights");

    /**
     * The block supplier runs only when the block registry fires, so BlockTypeRegistry is read
     * then and not at class load. StandardLightItem::new is the item creator, given the registered
     * block and its item properties.
     */
    public static final BlockRegistryObject<StandardLight, StandardLightItem> BASIC_STANDARD_LIGHT = BLOCKS.register("basic_standard_light",
            () -> new StandardLight(BlockTypeRegistry.BASIC_STANDARD_LIGHT), StandardLightItem::new);
    public static final BlockRegistryObject<StandardLight, StandardLightItem> ADVANCED_STANDARD_LIGHT = BLOCKS.register("advanced_standard_light",
            () -> new StandardLight(BlockTypeRegistry.ADVANCED_STANDARD_LIGHT), StandardLightItem::new);
    public static final BlockRegistryObject<StandardLight, StandardLightItem> ELITE_STANDARD_LIGHT = BLOCKS.register("elite_standard_light",
            () -> new StandardLight(BlockTypeRegistry.ELITE_STANDARD_LIGHT), StandardLightItem::new);
    public static final BlockRegistryObject<StandardLight, StandardLightItem> ULTIMATE_STANDARD_LIGHT = BLOCKS.register("ultimate_standard_light",
            () -> new StandardLight(BlockTypeRegistry.ULTIMATE_STANDARD_LIGHT), StandardLightItem::new);

    /**
     * The casing and the input port get fresh default properties here. The LED array's constructor
     * sets its own (no occlusion, light from LIT), so its call passes none.
     */
    public static final BlockRegistryObject<LightCasing, ItemBlockTooltip<LightCasing>> LIGHT_CASING = BLOCKS.register("light_casing",
            () -> new LightCasing(BlockTypeRegistry.LIGHT_CASING, BlockBehaviour.Properties.of()),
            (block, properties) -> new ItemBlockTooltip<>(block, true, properties));
    public static final BlockRegistryObject<HighWattageInputPort, ItemBlockTooltip<HighWattageInputPort>> HIGH_WATTAGE_INPUT_PORT_BLOCK = BLOCKS.register("high_wattage_input_port",
            () -> new HighWattageInputPort(BlockTypeRegistry.HIGH_WATTAGE_INPUT_PORT, BlockBehaviour.Properties.of()),
            (block, properties) -> new ItemBlockTooltip<>(block, true, properties));
    /**
     * The three multiblock items are built the same way: an ItemBlockTooltip made from the
     * registered block and the given item properties.
     */
    public static final BlockRegistryObject<HighDensityLedArray, ItemBlockTooltip<HighDensityLedArray>> HIGH_DENSITY_LED_ARRAY_BLOCK = BLOCKS.register("high_density_led_array",
            () -> new HighDensityLedArray(BlockTypeRegistry.HIGH_DENSITY_LED_ARRAY),
            (block, properties) -> new ItemBlockTooltip<>(block, true, properties));
}

/*
 * Declares the mod's Mekanism block types: four tiers of a standalone light built by one shared
 * helper, and the three parts of the light multiblock. Each standard light names the block it
 * upgrades into, forming the chain basic, advanced, elite, ultimate. The casing and the input port
 * both open the same multiblock container and report to comparators, while the LED array has no
 * GUI and is an internal part. Tile and container types come through suppliers, so the other
 * registries are read only when the builder needs them.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.entity.HighDensityLedArrayEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.HighWattageInputPortEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightTier;
import com.selnenia.thanasmekanismlights.common.lang.ThanasMekanismLightsLang;

import java.util.function.Supplier;

import mekanism.api.Upgrade;
import mekanism.common.block.attribute.AttributeParticleFX;
import mekanism.common.block.attribute.AttributeStateFacing;
import mekanism.common.block.attribute.AttributeTier;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.block.attribute.Attributes;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.content.blocktype.BlockTypeTile.BlockTileBuilder;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;

public class BlockTypeRegistry {


    public static final BlockTypeTile<StandardLightEntity> BASIC_STANDARD_LIGHT = createStandardLight(
            StandardLightTier.BASIC,
            () -> BlockEntityTypeRegistry.BASIC_STANDARD_LIGHT,
            () -> BlockRegistry.ADVANCED_STANDARD_LIGHT);
    public static final BlockTypeTile<StandardLightEntity> ADVANCED_STANDARD_LIGHT = createStandardLight(
            StandardLightTier.ADVANCED,
            () -> BlockEntityTypeRegistry.ADVANCED_STANDARD_LIGHT,
            () -> BlockRegistry.ELITE_STANDARD_LIGHT);
    public static final BlockTypeTile<StandardLightEntity> ELITE_STANDARD_LIGHT = createStandardLight(
            StandardLightTier.ELITE,
            () -> BlockEntityTypeRegistry.ELITE_STANDARD_LIGHT,
            () -> BlockRegistry.ULTIMATE_STANDARD_LIGHT);
    /**
     * A null upgrade target makes the ultimate tier the end of the chain, with nothing to upgrade
     * into.
     */
    public static final BlockTypeTile<StandardLightEntity> ULTIMATE_STANDARD_LIGHT = createStandardLight(
            StandardLightTier.ULTIMATE,
            () -> BlockEntityTypeRegistry.ULTIMATE_STANDARD_LIGHT,
            null);


    public static final BlockTypeTile<LightCasingEntity> LIGHT_CASING = BlockTileBuilder
            .createBlock(() -> BlockEntityTypeRegistry.LIGHT_CASING,
                    ThanasMekanismLightsLang.DESCRIPTION_LIGHT_CASING)
            .withGui(() -> ContainerTypeRegistry.LIGHT_MULTIBLOCK, ThanasMekanismLightsLang.CONTAINER_LIGHT_MULTIBLOCK)
            .with(Attributes.SECURITY, Attributes.REDSTONE, Attributes.COMPARATOR)
            .externalMultiblock()
            .build();


    /**
     * Opens the same GUI as the casing, but only this part exposes the structure to computers,
     * under the name lightMultiblock.
     */
    public static final BlockTypeTile<HighWattageInputPortEntity> HIGH_WATTAGE_INPUT_PORT = BlockTileBuilder
            .createBlock(() -> BlockEntityTypeRegistry.HIGH_WATTAGE_INPUT_PORT,
                    ThanasMekanismLightsLang.DESCRIPTION_HIGH_WATTAGE_INPUT_PORT)
            .withGui(() -> ContainerTypeRegistry.LIGHT_MULTIBLOCK, ThanasMekanismLightsLang.CONTAINER_LIGHT_MULTIBLOCK)
            .with(Attributes.SECURITY, Attributes.REDSTONE, Attributes.COMPARATOR)
            .withComputerSupport("lightMultiblock")
            .externalMultiblock()
            .build();


    /**
     * Marked internal, so it belongs inside the structure rather than in its shell; with no
     * withGui call it opens no menu.
     */
    public static final BlockTypeTile<HighDensityLedArrayEntity> HIGH_DENSITY_LED_ARRAY = BlockTileBuilder
            .createBlock(() -> BlockEntityTypeRegistry.HIGH_DENSITY_LED_ARRAY,
                    ThanasMekanismLightsLang.DESCRIPTION_LED_ARRAY)
            .internalMultiblock()
            .build();


    /**
     * Shared recipe for every tier. Energy use and capacity come from the tier's getters, energy
     * is the only upgrade accepted, and the particle and facing attributes are stripped from the
     * block.
     */
    private static <TILE extends StandardLightEntity> BlockTypeTile<TILE> createStandardLight(StandardLightTier tier,
            Supplier<TileEntityTypeRegistryObject<TILE>> tile, Supplier<BlockRegistryObject<?, ?>> upgradeBlock) {
        return BlockTileBuilder.createBlock(tile,
                        ThanasMekanismLightsLang.DESCRIPTION_STANDARD_LIGHT)
                .withGui(() -> ContainerTypeRegistry.STANDARD_LIGHT)
                .with(new AttributeTier<>(tier), new AttributeUpgradeable(upgradeBlock), Attributes.SECURITY, Attributes.REDSTONE)
                .without(AttributeParticleFX.class, AttributeStateFacing.class)
                .withEnergyConfig(tier::getEnergyUsage, tier::getEnergyCapacity)
                .withSupportedUpgrades(Upgrade.ENERGY)
                .withComputerSupport(tier, "StandardLight")
                .build();
    }

}

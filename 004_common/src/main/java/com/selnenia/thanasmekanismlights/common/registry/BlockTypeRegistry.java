/*
 * Describes each light tier as a Mekanism tile-backed block type. Each type has a GUI, a tier, an
 * upgrade target, security and redstone attributes, an energy capacity taken from the tier, and
 * computer support. The tiers form an upgrade chain from basic to advanced to elite to ultimate,
 * and each points at the next tier's block. Block entity types and upgrade blocks are passed as
 * suppliers, so those fields in other registry classes are read only when the suppliers are
 * called, not while this class initialises.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightTier;
import com.selnenia.thanasmekanismlights.common.lang.ThanasMekanismLightsLang;

import java.util.function.Supplier;

import mekanism.common.block.attribute.AttributeParticleFX;
import mekanism.common.block.attribute.AttributeStateFacing;
import mekanism.common.block.attribute.AttributeTier;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.block.attribute.Attributes;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;

/**
 * All four types are built through the same helper, so they differ only in tier, block entity type
 * and upgrade target.
 */
public class BlockTypeRegistry {
    /**
     * Basic upgrades into the advanced block, and each following field points one tier up in the
     * same way.
     */
    public static final BlockTypeTile<StandardLightEntity> BASIC_STANDARD_LIGHT = createStandardLight(StandardLightTier.BASIC,
            () -> BlockEntityTypeRegistry.BASIC_STANDARD_LIGHT, () -> BlockRegistry.ADVANCED_STANDARD_LIGHT);
    public static final BlockTypeTile<StandardLightEntity> ADVANCED_STANDARD_LIGHT = createStandardLight(StandardLightTier.ADVANCED,
            () -> BlockEntityTypeRegistry.ADVANCED_STANDARD_LIGHT, () -> BlockRegistry.ELITE_STANDARD_LIGHT);
    public static final BlockTypeTile<StandardLightEntity> ELITE_STANDARD_LIGHT = createStandardLight(StandardLightTier.ELITE,
            () -> BlockEntityTypeRegistry.ELITE_STANDARD_LIGHT, () -> BlockRegistry.ULTIMATE_STANDARD_LIGHT);
    /**
     * Ultimate ends the chain, so it passes null instead of an upgrade supplier.
     */
    public static final BlockTypeTile<StandardLightEntity> ULTIMATE_STANDARD_LIGHT = createStandardLight(StandardLightTier.ULTIMATE,
            () -> BlockEntityTypeRegistry.ULTIMATE_STANDARD_LIGHT, null);

    /**
     * Generic over the entity subclass so that the returned type matches the registry object the
     * supplier yields.
     */
    private static <TILE extends StandardLightEntity> BlockTypeTile<TILE> createStandardLight(StandardLightTier tier, Supplier<TileEntityTypeRegistryObject<TILE>> tile,
                                                                                          Supplier<BlockRegistryObject<?,?>> upgradeBlock) {
        // Removes the particle-effect and facing-state attributes from the type, reads the energy
        // capacity through the tier's method reference, and exposes the block to computers under
        // the name StandardLight.
        return BlockTypeTile.BlockTileBuilder.createBlock(tile, ThanasMekanismLightsLang.DESCRIPTION_STANDARD_LIGHT)
                .withGui(() -> ContainerTypeRegistry.STANDARD_LIGHT)
                .with(new AttributeTier<>(tier), new AttributeUpgradeable(upgradeBlock), Attributes.SECURITY, Attributes.REDSTONE)
                .without(AttributeParticleFX.class, AttributeStateFacing.class)
                .withEnergyConfig(tier::getEnergyCapacity)
                .withComputerSupport(tier, "StandardLight")
                .build();
    }
}

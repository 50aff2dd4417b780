/*
 * Defines the Mekanism block types for the four standard light tiers and the three light
 * multiblock parts. Each block type is bundled with its block entity type, description text, GUI
 * container and attributes. Every entity, container and block reference is wrapped in a supplier
 * lambda, so the fields of the other registries are read only when Mekanism's builder calls the
 * lambda, not while this class loads. Through their upgrade targets the tiers form a chain: basic
 * to advanced, advanced to elite, elite to ultimate.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.entity.HighDensityLedArrayEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.HighWattageInputPortEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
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

public class BlockTypeRegistry 
{
	/**
	 * The last argument names the block of the next tier, so the AttributeUpgradeable of a basic
	 * light points at ADVANCED_STANDARD_LIGHT in BlockRegistry.
	 */
	public static final BlockTypeTile<StandardLightEntity> BASIC_STANDARD_LIGHT = createStandardLight(StandardLightTier.BASIC, () -> BlockEntityTypeRegistry.BASIC_STANDARD_LIGHT, () -> BlockRegistry.ADVANCED_STANDARD_LIGHT);
	public static final BlockTypeTile<StandardLightEntity> ADVANCED_STANDARD_LIGHT = createStandardLight(StandardLightTier.ADVANCED, () -> BlockEntityTypeRegistry.ADVANCED_STANDARD_LIGHT, () -> BlockRegistry.ELITE_STANDARD_LIGHT);
	public static final BlockTypeTile<StandardLightEntity> ELITE_STANDARD_LIGHT = createStandardLight(StandardLightTier.ELITE, () -> BlockEntityTypeRegistry.ELITE_STANDARD_LIGHT, () -> BlockRegistry.ULTIMATE_STANDARD_LIGHT);
	/**
	 * Ultimate is the top tier and passes null where the lower tiers pass an upgrade supplier.
	 */
	public static final BlockTypeTile<StandardLightEntity> ULTIMATE_STANDARD_LIGHT = createStandardLight(StandardLightTier.ULTIMATE, () -> BlockEntityTypeRegistry.ULTIMATE_STANDARD_LIGHT, null);
		
	/**
	 * The casing and the input port open the same LIGHT_MULTIBLOCK container and carry the
	 * security, redstone and comparator attributes, and externalMultiblock marks both as outer
	 * multiblock blocks.
	 */
	public static final BlockTypeTile<LightCasingEntity> LIGHT_CASING = BlockTypeTile.BlockTileBuilder.createBlock(
		() -> BlockEntityTypeRegistry.LIGHT_CASING, ThanasMekanismLightsLang.DESCRIPTION_LIGHT_CASING).withGui(
		() -> ContainerTypeRegistry.LIGHT_MULTIBLOCK,ThanasMekanismLightsLang.CONTAINER_LIGHT_MULTIBLOCK).with(
		Attributes.SECURITY,Attributes.REDSTONE,Attributes.COMPARATOR).externalMultiblock().build();
	/**
	 * Built like the casing, but adds computer support under the name lightMultiblock.
	 */
	public static final BlockTypeTile<HighWattageInputPortEntity> HIGH_WATTAGE_INPUT_PORT = BlockTypeTile.BlockTileBuilder.createBlock(
		() -> BlockEntityTypeRegistry.HIGH_WATTAGE_INPUT_PORT,ThanasMekanismLightsLang.DESCRIPTION_HIGH_WATTAGE_INPUT_PORT).withGui(
		() -> ContainerTypeRegistry.LIGHT_MULTIBLOCK,ThanasMekanismLightsLang.CONTAINER_LIGHT_MULTIBLOCK).with(
		Attributes.SECURITY,Attributes.REDSTONE,Attributes.COMPARATOR).withComputerSupport("lightMultiblock").externalMultiblock().build();
	/**
	 * The LED array has no GUI and no added attributes, and internalMultiblock sets it apart from
	 * the external casing and port.
	 */
	public static final BlockTypeTile<HighDensityLedArrayEntity> HIGH_DENSITY_LED_ARRAY = BlockTypeTile.BlockTileBuilder.createBlock(
		() -> BlockEntityTypeRegistry.HIGH_DENSITY_LED_ARRAY,ThanasMekanismLightsLang.DESCRIPTION_LED_ARRAY).internalMultiblock().build();

	
	/**
	 * Shared builder for all standard light tiers: tier feeds both AttributeTier and the energy
	 * capacity, and upgradeBlock feeds AttributeUpgradeable.
	 */
	private static <TILE extends StandardLightEntity> BlockTypeTile<TILE> createStandardLight(StandardLightTier tier, Supplier<TileEntityTypeRegistryObject<TILE>> tile, Supplier<BlockRegistryObject<?,?>> upgradeBlock) {
		// All tiers share one description and the STANDARD_LIGHT container. The particle and
		// facing attributes are removed with without. tier::getEnergyCapacity is passed as a
		// method reference, so the capacity is read from the tier whenever the builder asks for
		// it.
		return BlockTypeTile.BlockTileBuilder.createBlock(
				tile, ThanasMekanismLightsLang.DESCRIPTION_STANDARD_LIGHT).withGui(
				() -> ContainerTypeRegistry.STANDARD_LIGHT).with(
				new AttributeTier(tier), new AttributeUpgradeable(upgradeBlock), Attributes.SECURITY, Attributes.REDSTONE).without(
				AttributeParticleFX.class,AttributeStateFacing.class).withEnergyConfig(tier::getEnergyCapacity).withComputerSupport(tier,"StandardLight").build();		
	}

}

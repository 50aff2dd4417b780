/*
 * Registers the two GUI container types: one for standard lights, and one that the light
 * multiblock blocks share.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.registration.impl.ContainerTypeDeferredRegister;
import mekanism.common.registration.impl.ContainerTypeRegistryObject;

public class ContainerTypeRegistry {
	
	public static final ContainerTypeDeferredRegister CONTAINER_TYPES = new ContainerTypeDeferredRegister("thanasmekanismlights");
	/**
	 * Each container is keyed by its registry name and typed to the block entity class whose GUI
	 * it backs.
	 */
	public static final ContainerTypeRegistryObject<MekanismTileContainer<StandardLightEntity>> STANDARD_LIGHT = CONTAINER_TYPES.custom("standard_light", StandardLightEntity.class).build();
	/**
	 * Both the casing and the input port block types open this container, so changes here affect
	 * both GUIs.
	 */
	public static final ContainerTypeRegistryObject<MekanismTileContainer<LightCasingEntity>> LIGHT_MULTIBLOCK = CONTAINER_TYPES.custom("light_multiblock", LightCasingEntity.class).build();
}

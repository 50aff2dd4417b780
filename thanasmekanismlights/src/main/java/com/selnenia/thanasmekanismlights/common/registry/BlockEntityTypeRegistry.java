/*
 * Registers the block entity types under the thanasmekanismlights namespace, pairing each with its
 * block from BlockRegistry and a factory that builds the entity. All four standard light tiers use
 * the same StandardLightEntity class and differ only in the block handed to its constructor. The
 * tickers set on each builder decide which sides run Mekanism's per-tick logic.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.entity.HighDensityLedArrayEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.HighWattageInputPortEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import mekanism.common.registration.impl.TileEntityTypeDeferredRegister;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tile.base.TileEntityMekanism;

public class BlockEntityTypeRegistry {
	/**
	 * Every type below is created through this single register, which fixes the namespace for all
	 * of them.
	 */
	public static final TileEntityTypeDeferredRegister BLOCK_ENTITY_TYPES = new TileEntityTypeDeferredRegister("thanasmekanismlights");
	
    /**
     * The factory passes the block of the matching tier into the entity, so a basic light entity
     * is built with BASIC_STANDARD_LIGHT. Only a server ticker is set, so lights get no client
     * tick.
     */
    public static final TileEntityTypeRegistryObject<StandardLightEntity> BASIC_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(
    	BlockRegistry.BASIC_STANDARD_LIGHT,(pos, state) -> new StandardLightEntity(BlockRegistry.BASIC_STANDARD_LIGHT, pos, state)).serverTicker(TileEntityMekanism::tickServer).build();
    public static final TileEntityTypeRegistryObject<StandardLightEntity> ADVANCED_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(
        BlockRegistry.ADVANCED_STANDARD_LIGHT,(pos, state) -> new StandardLightEntity(BlockRegistry.ADVANCED_STANDARD_LIGHT, pos, state)).serverTicker(TileEntityMekanism::tickServer).build();
    public static final TileEntityTypeRegistryObject<StandardLightEntity> ELITE_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(
        BlockRegistry.ELITE_STANDARD_LIGHT,(pos, state) -> new StandardLightEntity(BlockRegistry.ELITE_STANDARD_LIGHT, pos, state)).serverTicker(TileEntityMekanism::tickServer).build();
    public static final TileEntityTypeRegistryObject<StandardLightEntity> ULTIMATE_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(
        BlockRegistry.ULTIMATE_STANDARD_LIGHT,(pos, state) -> new StandardLightEntity(BlockRegistry.ULTIMATE_STANDARD_LIGHT, pos, state)).serverTicker(TileEntityMekanism::tickServer).build();
    
    /**
     * The casing and the input port tick on both the client and the server through Mekanism's
     * tickClient and tickServer.
     */
    public static final TileEntityTypeRegistryObject<LightCasingEntity> LIGHT_CASING = BLOCK_ENTITY_TYPES.mekBuilder(
    	BlockRegistry.LIGHT_CASING, LightCasingEntity::new).clientTicker(TileEntityMekanism::tickClient).serverTicker(TileEntityMekanism::tickServer).build();
    /**
     * The port's block comes from HIGH_WATTAGE_INPUT_PORT_BLOCK, and its entity is built through a
     * constructor reference.
     */
    public static final TileEntityTypeRegistryObject<HighWattageInputPortEntity> HIGH_WATTAGE_INPUT_PORT = BLOCK_ENTITY_TYPES.mekBuilder(
    	BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK, HighWattageInputPortEntity::new).clientTicker(TileEntityMekanism::tickClient).serverTicker(TileEntityMekanism::tickServer).build();
    /**
     * No ticker is set for the LED array, so this builder gives its entity no per-tick call on
     * either side.
     */
    public static final TileEntityTypeRegistryObject<HighDensityLedArrayEntity> HIGH_DENSITY_LED_ARRAY = BLOCK_ENTITY_TYPES.mekBuilder(
    	BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK,(pos, state) -> new HighDensityLedArrayEntity(BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK, pos, state)).build();
}

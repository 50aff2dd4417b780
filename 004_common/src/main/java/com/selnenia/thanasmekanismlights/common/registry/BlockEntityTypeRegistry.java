/*
 * Registers one block entity type per light tier. Each type comes from the matching BlockRegistry
 * entry, and its factory builds a StandardLightEntity bound to that same entry, so every entity
 * knows which tier's block it belongs to. Each type gets only a server ticker, which hands off to
 * TileEntityMekanism.tickServer. None gets a client ticker. The fields are deferred registrations,
 * so they resolve only after BLOCK_ENTITY_TYPES has been registered with the loader.
 */
package com.selnenia.thanasmekanismlights.common.registry;

import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import mekanism.common.registration.impl.TileEntityTypeDeferredRegister;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tile.base.TileEntityMekanism;

/**
 * When a tier is added, the builder argument and the factory's block reference must name the same
 * tier.
 */
public class BlockEntityTypeRegistry {
    /**
     * One shared register keyed by the mod id holds all four tier types.
     */
    public static final TileEntityTypeDeferredRegister BLOCK_ENTITY_TYPES = new TileEntityTypeDeferredRegister("thanasmekanismlights");

    //Basic
    public static final TileEntityTypeRegistryObject<StandardLightEntity> BASIC_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(BlockRegistry.BASIC_STANDARD_LIGHT, (pos, state) -> new StandardLightEntity(BlockRegistry.BASIC_STANDARD_LIGHT, pos, state))
            .serverTicker((level, pos, state, blockEntity) -> TileEntityMekanism.tickServer(level, pos, state, blockEntity)).build();

    //Advanced
    public static final TileEntityTypeRegistryObject<StandardLightEntity> ADVANCED_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(BlockRegistry.ADVANCED_STANDARD_LIGHT, (pos, state) -> new StandardLightEntity(BlockRegistry.ADVANCED_STANDARD_LIGHT, pos, state))
            .serverTicker((level, pos, state, blockEntity) -> TileEntityMekanism.tickServer(level, pos, state, blockEntity)).build();

    //Elite
    public static final TileEntityTypeRegistryObject<StandardLightEntity> ELITE_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(BlockRegistry.ELITE_STANDARD_LIGHT, (pos, state) -> new StandardLightEntity(BlockRegistry.ELITE_STANDARD_LIGHT, pos, state))
            .serverTicker((level, pos, state, blockEntity) -> TileEntityMekanism.tickServer(level, pos, state, blockEntity)).build();

    //Ultimate
    public static final TileEntityTypeRegistryObject<StandardLightEntity> ULTIMATE_STANDARD_LIGHT = BLOCK_ENTITY_TYPES.mekBuilder(BlockRegistry.ULTIMATE_STANDARD_LIGHT, (pos, state) -> new StandardLightEntity(BlockRegistry.ULTIMATE_STANDARD_LIGHT, pos, state))
            .serverTicker((level, pos, state, blockEntity) -> TileEntityMekanism.tickServer(level, pos, state, blockEntity)).build();
}

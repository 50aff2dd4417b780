/*
 * Tile of the high wattage input port: a light casing that also offers the formed structure's energy
 * container, so energy from outside enters the structure here and through no other casing.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.List;

import mekanism.api.IContentsListener;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HighWattageInputPortEntity extends LightCasingEntity {

    public HighWattageInputPortEntity(BlockPos pos, BlockState state) {
        super(BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK, pos, state);
    }

    @Override
    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        // Read on every call, so the port follows the structure as it forms and breaks.
        return side -> getMultiblock().isFormed() ? getMultiblock().getEnergyContainers(side) : List.of();
    }
}

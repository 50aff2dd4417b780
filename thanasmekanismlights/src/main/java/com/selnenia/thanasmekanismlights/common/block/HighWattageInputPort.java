/*
 * Declares a multiblock port block that adds nothing of its own: it passes its tile type and
 * properties to Mekanism's BlockBasicMultiblock, tied to HighWattageInputPortEntity.
 */
package com.selnenia.thanasmekanismlights.common.block;

import com.selnenia.thanasmekanismlights.common.block.entity.HighWattageInputPortEntity;

import mekanism.common.block.prefab.BlockBasicMultiblock;
import mekanism.common.content.blocktype.BlockTypeTile;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HighWattageInputPort extends BlockBasicMultiblock<HighWattageInputPortEntity> {

    public HighWattageInputPort(BlockTypeTile<HighWattageInputPortEntity> type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }
}

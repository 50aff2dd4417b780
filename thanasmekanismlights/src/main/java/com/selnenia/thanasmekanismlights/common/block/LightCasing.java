/*
 * Declares a casing block for a multiblock with no behavior of its own; the type and properties go
 * straight to BlockBasicMultiblock, tied to LightCasingEntity.
 */
package com.selnenia.thanasmekanismlights.common.block;

import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;

import mekanism.common.block.prefab.BlockBasicMultiblock;
import mekanism.common.content.blocktype.BlockTypeTile;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LightCasing extends BlockBasicMultiblock<LightCasingEntity> {
    public LightCasing(BlockTypeTile<LightCasingEntity> type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }
}

/*
 * The invisible light source that light fields place: full light, no collision and no drops. It
 * counts as air, so the cells it stands in stay open, and a light left in a multiblock's cavity
 * never stops the structure forming again.
 */
package com.selnenia.thanasmekanismlights.common.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LightBlock extends Block {
    public LightBlock() {
        super(BlockBehaviour.Properties.of().noCollission().noLootTable().air().lightLevel(state -> 15));
    }
}

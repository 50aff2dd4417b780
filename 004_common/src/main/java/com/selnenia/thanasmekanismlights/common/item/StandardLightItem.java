/*
 * Wraps a standard light block as a placeable item with Mekanism's tooltip handling, passing true
 * as the second argument of the base constructor.
 */
package com.selnenia.thanasmekanismlights.common.item;

import mekanism.common.block.prefab.BlockTile;
import mekanism.common.item.block.ItemBlockTooltip;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public class StandardLightItem extends ItemBlockTooltip<BlockTile<?, ?>> {
    private BlockEntityWithoutLevelRenderer renderer;

    public StandardLightItem(final BlockTile<?, ?> block, final Item.Properties properties) {
        super(block, true, properties);
    }

}

/*
 * Item form of the light blocks, passing its block, a true flag and the item properties unchanged
 * to Mekanism's tooltip block item.
 */
package com.selnenia.thanasmekanismlights.common.item;

import mekanism.common.block.prefab.BlockTile;
import mekanism.common.item.block.ItemBlockTooltip;

import net.minecraft.world.item.Item;

public class StandardLightItem extends ItemBlockTooltip<BlockTile<?, ?>>{
    public StandardLightItem(BlockTile<?, ?> block, Item.Properties properties){
        super(block, true, properties);
    }
}

/* Stand-in for Mekanism's ItemBlockTooltip: a block item whose tooltip is its block type's description. */
package mekanism.common.item.block;

import java.util.List;

import mekanism.common.content.blocktype.BlockType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class ItemBlockTooltip<BLOCK extends Block> extends BlockItem {

    /**
     * hasDetails is ignored, so no details tooltip is ever added, unlike Mekanism.
     */
    public ItemBlockTooltip(BLOCK block, boolean hasDetails, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BlockType type = BlockType.get(getBlock());
        if (type != null && type.getDescription() != null) {
            tooltip.add(type.getDescription().translate());
        }
    }
}

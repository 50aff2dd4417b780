/* Stand-in for Mekanism's Attribute: a trait a block type carries. */
package mekanism.common.block.attribute;

import mekanism.api.tier.ITier;
import mekanism.common.content.blocktype.BlockType;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

public interface Attribute {
    /** The tier the block's type carries, or null without one. */
    static <TIER extends ITier> TIER getTier(Holder<Block> block, Class<TIER> tierClass) {
        BlockType type = BlockType.get(block.value());
        AttributeTier<?> attribute = type == null ? null : type.get(AttributeTier.class);
        return attribute == null ? null : tierClass.cast(attribute.tier());
    }
}

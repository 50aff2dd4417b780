/* Stand-in for Mekanism's BlockBase: a block built from a block type. */
package mekanism.common.block.prefab;

import java.util.function.UnaryOperator;

import mekanism.common.content.blocktype.BlockType;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Block holding the type it was built from; the modifier constructor starts from default
 * properties.
 */
public class BlockBase<TYPE extends BlockType> extends Block {
    protected final TYPE type;

    public BlockBase(TYPE type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }

    public BlockBase(TYPE type, UnaryOperator<BlockBehaviour.Properties> propertiesModifier) {
        this(type, propertiesModifier.apply(BlockBehaviour.Properties.of()));
    }

    public TYPE getType() {
        return type;
    }
}

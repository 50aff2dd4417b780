/* Stand-in for Mekanism's BlockType: a block's description and attributes. */
package mekanism.common.content.blocktype;

import java.util.HashMap;
import java.util.Map;

import mekanism.api.text.ILangEntry;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.prefab.BlockBase;

import net.minecraft.world.level.block.Block;

public class BlockType {
    private final ILangEntry description;
    private final Map<Class<? extends Attribute>, Attribute> attributes = new HashMap<>();

    public BlockType(ILangEntry description) {
        this.description = description;
    }

    public ILangEntry getDescription() {
        return description;
    }

    public boolean has(Class<? extends Attribute> type) {
        return attributes.containsKey(type);
    }

    public <T extends Attribute> T get(Class<T> type) {
        return type.cast(attributes.get(type));
    }

    void add(Attribute attribute) {
        attributes.put(attribute.getClass(), attribute);
    }

    void remove(Class<? extends Attribute> type) {
        attributes.remove(type);
    }

    public static BlockType get(Block block) {
        return block instanceof BlockBase<?> base ? base.getType() : null;
    }

    public static boolean is(Block block, BlockType... types) {
        BlockType type = get(block);
        for (BlockType each : types) {
            if (type == each) {
                return type != null;
            }
        }
        return false;
    }
}

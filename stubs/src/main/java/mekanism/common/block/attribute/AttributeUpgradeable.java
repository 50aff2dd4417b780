/* Stand-in for Mekanism's AttributeUpgradeable: the block a tier installer turns this one into. */
package mekanism.common.block.attribute;

import java.util.function.Supplier;

import mekanism.common.registration.impl.BlockRegistryObject;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class AttributeUpgradeable implements Attribute {
    private final Supplier<BlockRegistryObject<?, ?>> upgradeBlock;

    public AttributeUpgradeable(Supplier<BlockRegistryObject<?, ?>> upgradeBlock) {
        this.upgradeBlock = upgradeBlock;
    }

    /** The upgraded block's state with every property the two share carried over; null at the top of the chain. */
    public BlockState upgradeResult(BlockState current) {
        if (upgradeBlock == null) {
            return null;
        }
        BlockState result = upgradeBlock.get().get().defaultBlockState();
        for (Property<?> property : current.getProperties()) {
            result = copy(current, result, property);
        }
        return result;
    }

    private static <T extends Comparable<T>> BlockState copy(BlockState from, BlockState to, Property<T> property) {
        return to.hasProperty(property) ? to.setValue(property, from.getValue(property)) : to;
    }
}

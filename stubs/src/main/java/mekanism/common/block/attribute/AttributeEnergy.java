/* Stand-in for Mekanism's AttributeEnergy: a machine's energy use per tick and its capacity, read live. */
package mekanism.common.block.attribute;

import java.util.function.LongSupplier;

public record AttributeEnergy(LongSupplier usage, LongSupplier capacity) implements Attribute {
}

/* Stand-in for Mekanism's multiblock attributes: a part of a structure's shell, or of its inside. */
package mekanism.common.block.attribute;

public record AttributeMultiblock(boolean internal) implements Attribute {
}

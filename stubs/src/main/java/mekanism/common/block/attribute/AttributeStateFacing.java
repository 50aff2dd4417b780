/* Stand-in for Mekanism's AttributeStateFacing: Mekanism's own facing property (this host adds none). */
package mekanism.common.block.attribute;

public class AttributeStateFacing implements Attribute {
}

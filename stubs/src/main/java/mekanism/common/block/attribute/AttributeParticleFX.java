/* Stand-in for Mekanism's AttributeParticleFX: particles a machine gives off (this host shows none). */
package mekanism.common.block.attribute;

public class AttributeParticleFX implements Attribute {
}

/* Stand-in for Mekanism's Attributes: the marker traits the mod names. */
package mekanism.common.block.attribute;

public final class Attributes {
    /** The block has an owner and a security mode. */
    public static final AttributeSecurity SECURITY = new AttributeSecurity();
    /** The block has a redstone control mode. */
    public static final AttributeRedstone REDSTONE = new AttributeRedstone();
    /** The block gives comparators a level. */
    public static final AttributeComparator COMPARATOR = new AttributeComparator();

    private Attributes() {
    }

    public static class AttributeSecurity implements Attribute {
    }

    public static class AttributeRedstone implements Attribute {
    }

    public static class AttributeComparator implements Attribute {
    }
}

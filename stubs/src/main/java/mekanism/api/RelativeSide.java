/* Stand-in for Mekanism's RelativeSide: a face named relative to the block's facing. */
package mekanism.api;

public enum RelativeSide {
    FRONT, LEFT, RIGHT, BACK, TOP, BOTTOM
}

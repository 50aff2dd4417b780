/* Stand-in for Mekanism's MekanismUtils: the comparator level of a filled store. */
package mekanism.common.util;

public final class MekanismUtils {
    private MekanismUtils() {
    }

    /** 0 when empty, else 1 to 15 growing with the fill, as vanilla containers do. */
    public static int redstoneLevelFromContents(long amount, long capacity) {
        if (amount <= 0 || capacity <= 0) {
            return 0;
        }
        return 1 + (int) (Math.min(1, amount / (double) capacity) * 14);
    }
}

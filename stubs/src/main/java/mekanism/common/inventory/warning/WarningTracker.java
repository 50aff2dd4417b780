/* Stand-in for Mekanism's WarningTracker: the kinds of warning a GUI element may show. */
package mekanism.common.inventory.warning;

public class WarningTracker {
    public enum WarningType {
        NOT_ENOUGH_ENERGY
    }
}

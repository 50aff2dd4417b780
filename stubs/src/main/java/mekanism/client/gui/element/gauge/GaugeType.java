/* Stand-in for Mekanism's GaugeType: a gauge's size. */
package mekanism.client.gui.element.gauge;

public enum GaugeType {
    STANDARD
}

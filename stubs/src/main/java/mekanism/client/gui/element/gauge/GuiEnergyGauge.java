/* Stand-in for Mekanism's GuiEnergyGauge: a gauge reading energy and capacity from its handler. */
package mekanism.client.gui.element.gauge;

import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.GuiElement;

public class GuiEnergyGauge extends GuiElement {
    private final IEnergyInfoHandler infoHandler;

    public GuiEnergyGauge(IEnergyInfoHandler infoHandler, GaugeType type, IGuiWrapper gui, int x, int y) {
        super(gui, x, y);
        this.infoHandler = infoHandler;
    }

    /** How full the gauge shows, 0 to 1. */
    public double getLevel() {
        long max = infoHandler.getMaxEnergy();
        return max == 0 ? 0 : infoHandler.getEnergy() / (double) max;
    }

    public interface IEnergyInfoHandler {
        long getEnergy();

        long getMaxEnergy();
    }
}

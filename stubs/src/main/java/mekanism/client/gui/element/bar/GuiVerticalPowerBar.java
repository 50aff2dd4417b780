/* Stand-in for Mekanism's GuiVerticalPowerBar: an energy bar over one container. */
package mekanism.client.gui.element.bar;

import mekanism.api.energy.IEnergyContainer;
import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.GuiElement;

public class GuiVerticalPowerBar extends GuiElement {
    private final IEnergyContainer container;

    public GuiVerticalPowerBar(IGuiWrapper gui, IEnergyContainer container, int x, int y) {
        super(gui, x, y);
        this.container = container;
    }

    /** How full the bar shows, 0 to 1. */
    public double getLevel() {
        return container.getMaxEnergy() == 0 ? 0 : container.getEnergy() / (double) container.getMaxEnergy();
    }
}

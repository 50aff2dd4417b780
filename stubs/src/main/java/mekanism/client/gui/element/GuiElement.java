/* Stand-in for Mekanism's GuiElement: an element at a place on its screen, with an optional warning. */
package mekanism.client.gui.element;

import java.util.function.BooleanSupplier;

import mekanism.client.gui.IGuiWrapper;
import mekanism.common.inventory.warning.WarningTracker;

public class GuiElement {
    protected final IGuiWrapper gui;
    protected final int x;
    protected final int y;
    private BooleanSupplier warning = () -> false;

    public GuiElement(IGuiWrapper gui, int x, int y) {
        this.gui = gui;
        this.x = x;
        this.y = y;
    }

    public GuiElement warning(WarningTracker.WarningType type, BooleanSupplier warning) {
        this.warning = warning;
        return this;
    }

    /** Whether the element's warning shows now. */
    public boolean isWarning() {
        return warning.getAsBoolean();
    }

    @FunctionalInterface
    public interface IClickable {
        boolean onClick(GuiElement element, int mouseX, int mouseY);
    }
}

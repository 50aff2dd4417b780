/* Stand-in for Mekanism's MekanismButton: a button with a left-click and a right-click action. */
package mekanism.client.gui.element.button;

import mekanism.api.text.ILangEntry;
import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.GuiElement;

import net.minecraft.network.chat.Component;

/**
 * Runs the left or right click action; width, height and tooltip are only taken, and other mouse
 * buttons return false.
 */
public class MekanismButton extends GuiElement {
    private final Component message;
    private final IClickable onLeftClick;
    private final IClickable onRightClick;
    private ILangEntry tooltip;

    public MekanismButton(IGuiWrapper gui, int x, int y, int width, int height, Component message, IClickable onLeftClick, IClickable onRightClick) {
        super(gui, x, y);
        this.message = message;
        this.onLeftClick = onLeftClick;
        this.onRightClick = onRightClick;
    }

    public MekanismButton setTooltip(ILangEntry tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public Component getMessage() {
        return message;
    }

    /** Button 0 is the left mouse button, 1 the right. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        IClickable action = button == 0 ? onLeftClick : button == 1 ? onRightClick : null;
        return action != null && action.onClick(this, (int) mouseX, (int) mouseY);
    }
}

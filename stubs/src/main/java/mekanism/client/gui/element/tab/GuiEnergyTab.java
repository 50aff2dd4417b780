/* Stand-in for Mekanism's GuiEnergyTab: a side tab listing the lines its handler gives. */
package mekanism.client.gui.element.tab;

import java.util.List;

import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.GuiElement;

import net.minecraft.network.chat.Component;

public class GuiEnergyTab extends GuiElement {
    private final IInfoHandler infoHandler;

    public GuiEnergyTab(IGuiWrapper gui, IInfoHandler infoHandler) {
        super(gui, 0, 0);
        this.infoHandler = infoHandler;
    }

    public List<Component> getInfo() {
        return infoHandler.getInfo();
    }

    @FunctionalInterface
    public interface IInfoHandler {
        List<Component> getInfo();
    }
}

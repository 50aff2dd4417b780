/* Stand-in for Mekanism's GuiInnerScreen: a text panel that keeps its supplier of lines. */
package mekanism.client.gui.element;

import java.util.List;
import java.util.function.Supplier;

import mekanism.client.gui.IGuiWrapper;

import net.minecraft.network.chat.Component;

/**
 * Keeps the supplier of lines; spacing ignores its value here, unlike Mekanism, which applies it.
 */
public class GuiInnerScreen extends GuiElement {
    private final Supplier<List<Component>> renderStrings;

    public GuiInnerScreen(IGuiWrapper gui, int x, int y, int width, int height, Supplier<List<Component>> renderStrings) {
        super(gui, x, y);
        this.renderStrings = renderStrings;
    }

    public GuiInnerScreen spacing(int spacing) {
        return this;
    }

    public List<Component> getRenderStrings() {
        return renderStrings.get();
    }
}

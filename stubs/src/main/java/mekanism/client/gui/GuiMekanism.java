/* Stand-in for Mekanism's GuiMekanism: a menu screen that adds its elements on init and draws nothing. */
package mekanism.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * init only calls addGuiElements, skipping AbstractContainerScreen's own init; drawTitleText draws
 * nothing here, unlike Mekanism, which draws the title.
 */
public abstract class GuiMekanism<CONTAINER extends AbstractContainerMenu> extends AbstractContainerScreen<CONTAINER> implements IGuiWrapper {
    protected boolean dynamicSlots;

    protected GuiMekanism(CONTAINER container, Inventory inventory, Component title) {
        super(container, inventory, title);
    }

    @Override
    protected void init() {
        addGuiElements();
    }

    protected void addGuiElements() {
    }

    protected void drawForegroundText(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    protected int titleTextColor() {
        return 0x404040;
    }

    protected void renderTitleText(GuiGraphics guiGraphics) {
        drawTitleText(guiGraphics, title, titleTextColor());
    }

    protected void renderInventoryText(GuiGraphics guiGraphics) {
        drawTitleText(guiGraphics, playerInventoryTitle, titleTextColor());
    }

    protected void drawTitleText(GuiGraphics guiGraphics, Component text, int color) {
    }
}

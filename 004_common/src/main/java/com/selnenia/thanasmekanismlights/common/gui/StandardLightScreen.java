/*
 * Builds the client screen for a standard light's container: a vertical power bar over the tile's
 * first energy container, and an energy tab with text lines. Both read the tile through suppliers
 * each time they are asked, so they follow the tile's current usage and stored energy rather than
 * values captured when the screen opened. The power bar raises a not-enough-energy warning when
 * active usage exceeds stored energy. The foreground draws the title and the player-inventory
 * label before the superclass adds its own text.
 */
package com.selnenia.thanasmekanismlights.common.gui;

import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import java.util.List;

import mekanism.api.energy.IEnergyContainer;
import mekanism.client.gui.GuiMekanismTile;
import mekanism.client.gui.element.bar.GuiVerticalPowerBar;
import mekanism.client.gui.element.tab.GuiEnergyTab;
import mekanism.common.MekanismLang;
import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.inventory.warning.WarningTracker;
import mekanism.common.util.text.EnergyDisplay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class StandardLightScreen extends GuiMekanismTile<StandardLightEntity, MekanismTileContainer<StandardLightEntity>> {

    public StandardLightScreen(MekanismTileContainer<StandardLightEntity> container, Inventory inv, Component title) {
        super(container, inv, title);
        dynamicSlots = true;
    }

    @Override
    protected void addGuiElements() {
        super.addGuiElements();
        // The bar sits at x 164, y 15 and shows energy container index 0, looked up with a null
        // side.
        GuiVerticalPowerBar powerBar = addRenderableWidget(new GuiVerticalPowerBar(this, tile.getEnergyContainer(0, null), 164, 15));
        powerBar.warning(WarningTracker.WarningType.NOT_ENOUGH_ENERGY, () -> {
            long currentUsage = tile.getActiveUsage();
            IEnergyContainer energyContainer = tile.getEnergyContainer(0, null);
            // A missing container gives no warning instead of a null dereference; otherwise, for
            // example, usage 500 against 200 stored turns the warning on.
            return energyContainer != null && currentUsage > energyContainer.getEnergy();
        });
        addRenderableWidget(new GuiEnergyTab(this, () -> {
            long liveConsumption = tile.getActiveUsage();
            IEnergyContainer container = tile.getEnergyContainer(0, null);
            long missingEnergy = 0;
            if (container != null) {
                // Clamped at zero so a surplus never shows as negative need: usage 500 with 200
                // stored gives 300, and with 800 stored gives 0.
                missingEnergy = Math.max(0, liveConsumption - container.getEnergy());
            }
            return List.of(
                    Component.translatable("gui.light.power_consumption").append(EnergyDisplay.of(liveConsumption).getTextComponent()),
                    MekanismLang.NEEDED.translate(EnergyDisplay.of(missingEnergy))
            );
        }));
    }

    @Override
    protected void drawForegroundText(@NotNull final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        renderTitleText(guiGraphics);
        // Draws the player inventory label in the title colour, after the screen title.
        drawTitleText(guiGraphics, playerInventoryTitle, titleTextColor());
        super.drawForegroundText(guiGraphics, mouseX, mouseY);
    }

}

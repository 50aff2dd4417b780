/*
 * Draws the light's GUI: a vertical power bar at x 164 that warns when stored energy is below the
 * usage, an energy tab listing the usage and the shortfall, and the title and inventory labels.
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
        addRenderableWidget(new GuiVerticalPowerBar(this, tile.getEnergyContainer(0, null), 164, 15))
              .warning(WarningTracker.WarningType.NOT_ENOUGH_ENERGY, () -> {
                  // On the client this is the synced clientUsage, which is 0 while the light is
                  // not emitting, so the warning shows only when an emitting light lacks a tick's
                  // energy.
                  long currentUsage = tile.getDisplayedUsage();
                  IEnergyContainer energyContainer = tile.getEnergyContainer(0, null);
                  return energyContainer != null && currentUsage > energyContainer.getEnergy();
              });
        addRenderableWidget(new GuiEnergyTab(this, () -> {
            long usage = tile.getDisplayedUsage();
            long needed = 0;
            IEnergyContainer energyContainer = tile.getEnergyContainer(0, null);
            if (energyContainer != null) {
                // The shortfall is clamped at zero: usage 100 with 30 stored shows 70 needed, and
                // with 500 stored shows 0.
                needed = Math.max(0, usage - energyContainer.getEnergy());
            }
            return List.of(Component.translatable("gui.light.power_consumption").append(EnergyDisplay.of(usage).getTextComponent()),
                    MekanismLang.NEEDED.translate(EnergyDisplay.of(needed)));
        }));
    }

    @Override
    protected void drawForegroundText(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The block title is drawn first, then the player inventory label, then whatever super
        // draws.
        renderTitleText(guiGraphics);
        drawTitleText(guiGraphics, playerInventoryTitle, titleTextColor());
        super.drawForegroundText(guiGraphics, mouseX, mouseY);
    }
}

/*
 * Builds the settings screen for a light tile from the tile's live energy state. A vertical power
 * bar raises a not-enough-energy warning, and an energy tab shows the draw per tick and the energy
 * still needed. Both take a draw of zero while the light is off. Both rebuild their values from
 * the tile each time they are asked, so they follow the tile as it changes. The foreground layer
 * then draws the screen title and the inventory title before the parent's own text.
 */
package com.selnenia.thanasmekanismlights.common.gui;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import java.util.List;

import mekanism.client.gui.GuiMekanismTile;
import mekanism.client.gui.element.bar.GuiVerticalPowerBar;
import mekanism.client.gui.element.tab.GuiEnergyTab;
import mekanism.common.MekanismLang;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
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
    // Set before any elements are added, so the parent class sees it from the start.
    dynamicSlots = true;
  }

  @Override
  protected void addGuiElements() {
    super.addGuiElements();
    // Writes the tile's powered and on flags at info level each time the elements are built.
    ThanasMekanismLights.LOGGER.info(String.valueOf(tile.isPowered));
    ThanasMekanismLights.LOGGER.info(String.valueOf(tile.isOn));
    // The bar is placed at x 164, y 15 and reads the tile's energy container directly.
    GuiVerticalPowerBar powerBar = addRenderableWidget(new GuiVerticalPowerBar(this, tile.getEnergyContainer(), 164, 15));
    // The comparison is strict: with the light on, drawing 120 and holding 50 shows the warning,
    // but holding exactly 120 does not. While the light is off the draw counts as 0.
    powerBar.warning(WarningTracker.WarningType.NOT_ENOUGH_ENERGY, () -> {
      long energyPerTick = tile.isOn?tile.powerConsumption():0;
      MachineEnergyContainer<StandardLightEntity> energyContainer = tile.getEnergyContainer();
      return energyPerTick > energyContainer.getEnergy();
    });
    // The needed amount is draw minus stored, never below zero: drawing 120 with 50 stored shows
    // 70, with 500 stored 0. Both are read again each time the tab text is asked for.
    addRenderableWidget(new GuiEnergyTab(this, () -> {
      long energyPerTick = tile.isOn?tile.powerConsumption():0;
      return List.of(
            Component.translatable("gui.light.power_consumption").append(EnergyDisplay.of(energyPerTick).getTextComponent()),
            MekanismLang.NEEDED.translate(EnergyDisplay.of(Math.max(0, energyPerTick-tile.getEnergyContainer().getEnergy())))
      );
    }));
  }

  /**
   * Order matters here: the title and inventory title are drawn first, then the parent's text.
   */
  @Override
  protected void drawForegroundText(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
    renderTitleText(guiGraphics);
    drawTitleText(guiGraphics, playerInventoryTitle, titleTextColor());
    super.drawForegroundText(guiGraphics, mouseX, mouseY);
  }
}

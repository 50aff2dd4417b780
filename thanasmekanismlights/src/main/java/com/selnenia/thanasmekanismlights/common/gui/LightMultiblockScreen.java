/*
 * Client screen for a formed light multiblock, opened through a light casing's tile container. It
 * shows an energy gauge, a text panel with size, LED count, range and on/off state, an
 * energy-usage tab and two range buttons. Each of these reads the casing's LightMultiblockData
 * through suppliers, so the values are fetched again whenever the widgets ask for them. On the
 * client those fields come from container sync. The buttons never set the range locally: they work
 * out a clamped target and send it to the server in a SetLightRangePayload.
 */
package com.selnenia.thanasmekanismlights.common.gui;

import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.lang.ThanasMekanismLightsLang;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.network.SetLightRangePayload;

import java.util.List;

import mekanism.client.gui.GuiMekanismTile;
import mekanism.client.gui.element.GuiInnerScreen;
import mekanism.client.gui.element.button.MekanismButton;
import mekanism.client.gui.element.gauge.GaugeType;
import mekanism.client.gui.element.gauge.GuiEnergyGauge;
import mekanism.client.gui.element.tab.GuiEnergyTab;
import mekanism.common.MekanismLang;
import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.util.text.EnergyDisplay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class LightMultiblockScreen extends GuiMekanismTile<LightCasingEntity, MekanismTileContainer<LightCasingEntity>> {

    /** Right-click adjusts the range by this much instead of by one. */
    private static final int COARSE_STEP = 16;

    public LightMultiblockScreen(MekanismTileContainer<LightCasingEntity> container, Inventory inv, Component title) {
        super(container, inv, title);
        dynamicSlots = true;
    }

    @Override
    protected void addGuiElements() {
        super.addGuiElements();

        //Energy bar (right edge).
        addRenderableWidget(new GuiEnergyGauge(new GuiEnergyGauge.IEnergyInfoHandler() {
            public long getEnergy() {
                // On the client, getEnergy and getStorageCap return the synced clientEnergy and
                // clientMaxEnergy rather than reading the energy container.
                return tile.getMultiblock().getEnergy();
            }

            public long getMaxEnergy() {
                return tile.getMultiblock().getStorageCap();
            }
        }, GaugeType.STANDARD, this, 152, 16));

        //Size / LED count / range readout / on-off status.
        addRenderableWidget(new GuiInnerScreen(this, 45, 20, 104, 38, () -> {
            LightMultiblockData multiblock = tile.getMultiblock();
            ThanasMekanismLightsLang status =
                multiblock.enabled ? ThanasMekanismLightsLang.MULTIBLOCK_STATUS_ON : ThanasMekanismLightsLang.MULTIBLOCK_STATUS_OFF;
            return List.of(
                ThanasMekanismLightsLang.LIGHT_MULTIBLOCK_SIZE.translate(multiblock.length(), multiblock.height(), multiblock.width()),
                ThanasMekanismLightsLang.LIGHT_MULTIBLOCK_LED_COUNT.translate(multiblock.ledCount),
                ThanasMekanismLightsLang.LIGHT_MULTIBLOCK_RANGE.translate(multiblock.currentRange, multiblock.maxLightRange),
                status.translate()
            );
        }).spacing(1));

        //Energy-usage tab (left edge).
        addRenderableWidget(new GuiEnergyTab(this, () -> {
            LightMultiblockData multiblock = tile.getMultiblock();
            long using = multiblock.getEnergyUsage();
            // Needed is the part of the usage that stored energy can't cover, floored at zero. For
            // example, a usage of 500 with 200 stored shows 300, and with 800 stored it shows 0.
            long needed = Math.max(0L, using - multiblock.getEnergy());
            return List.of(
                Component.translatable("gui.light.power_consumption")
                    .append(EnergyDisplay.of(using).getTextComponent()),
                MekanismLang.NEEDED.translate(EnergyDisplay.of(needed))
            );
        }));

        //Range buttons: left-click small step, right-click coarse step.
        addRenderableWidget(new MekanismButton(this, 49, 60, 10, 10, Component.literal("-"),
            (element, mouseX, mouseY) -> changeRange(-1),
            (element, mouseX, mouseY) -> changeRange(-COARSE_STEP)))
            .setTooltip(ThanasMekanismLightsLang.LIGHT_MULTIBLOCK_RANGE_TOOLTIP);
        // Mirrors the minus button: left-click adds one, right-click adds COARSE_STEP.
        addRenderableWidget(new MekanismButton(this, 139, 60, 10, 10, Component.literal("+"),
            (element, mouseX, mouseY) -> changeRange(1),
            (element, mouseX, mouseY) -> changeRange(COARSE_STEP)))
            .setTooltip(ThanasMekanismLightsLang.LIGHT_MULTIBLOCK_RANGE_TOOLTIP);
    }

    /**
     * Returns false only when the structure isn't formed. Otherwise it returns true, even when no
     * packet is sent.
     */
    private boolean changeRange(int delta) {
        LightMultiblockData multiblock = tile.getMultiblock();
        if (!multiblock.isFormed()) {
            return false;
        }
        // Clamps against the client's synced cap. For example, range 10 with a cap of 12 and a
        // right-click on plus gives 12, and at 0 a minus click stays at 0.
        int newRange = Mth.clamp(multiblock.currentRange + delta, 0, multiblock.maxLightRange);
        // currentRange is not changed here, so the readout only moves once the server's value is
        // synced back. Nothing is sent when the value is already at a bound.
        if (newRange != multiblock.currentRange) {
            PacketDistributor.sendToServer(new SetLightRangePayload(tile.getBlockPos(), newRange));
        }
        return true;
    }

    @Override
    protected void drawForegroundText(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        renderTitleText(guiGraphics);
        renderInventoryText(guiGraphics);
        // Title and inventory labels are drawn before the base class's foreground rendering.
        super.drawForegroundText(guiGraphics, mouseX, mouseY);
    }

}

/* The light multiblock's screen shows the structure and sets its range through the payload. */
package com.selnenia.thanasmekanismlights.common.gui;

import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.MIN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.multiblock.LightStructure;

import java.util.List;

import mekanism.client.gui.element.GuiInnerScreen;
import mekanism.client.gui.element.button.MekanismButton;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Opens the multiblock's screen through a player's use and then works its readout and its + button
 * against the shared multiblock data.
 */
class LightMultiblockScreenTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void readoutShowsTheStructureAndPlusSetsItsRange() {
        ServerLevel level = new ServerLevel();
        LightMultiblockData data = LightStructure.formed(level).getMultiblock();
        data.setCurrentRange(10);
        // A use without crouching on a casing opens the screen, and the test reads it back as the
        // client's current screen.
        TestHost.use(level, new Player("Viewer"), MIN);
        List<Object> widgets = ((LightMultiblockScreen) Minecraft.getInstance().screen).children();
        GuiInnerScreen readout = widgets.stream().filter(GuiInnerScreen.class::isInstance).map(GuiInnerScreen.class::cast).findFirst().orElseThrow();
        // The readout shows the size, the LED count, the range against a maximum of 64, and
        // whether the structure is on.
        assertEquals(List.of("Size: 5x5x5", "LED arrays: 3", "Range: 10 / 64", "Status: On"),
                readout.getRenderStrings().stream().map(Component::getString).toList());
        MekanismButton plus = widgets.stream().filter(MekanismButton.class::isInstance).map(MekanismButton.class::cast)
                .filter(button -> button.getMessage().getString().equals("+")).findFirst().orElseThrow();
        // A left click (button 0) raises the range by 1, from 10 to 11.
        plus.mouseClicked(140, 61, 0);
        assertEquals(11, data.currentRange);
        // A right click (button 1) raises it by 16, from 11 to 27.
        plus.mouseClicked(140, 61, 1);
        assertEquals(27, data.currentRange);
        data.setCurrentRange(60);
        // From 60 a right click would reach 76, but the range stops at the maximum of 64.
        plus.mouseClicked(140, 61, 1);
        assertEquals(64, data.currentRange);
    }
}

/* The standard light's screen: opened by plain use, its energy tab and its power bar warning. */
package com.selnenia.thanasmekanismlights.common.gui;

import static com.selnenia.thanasmekanismlights.common.StandardLightHost.crouchUse;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.List;

import mekanism.client.gui.element.bar.GuiVerticalPowerBar;
import mekanism.client.gui.element.tab.GuiEnergyTab;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StandardLightScreenTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Returns the first child widget that is an instance of the given type, already cast to it;
     * orElseThrow makes the test fail outright if the screen lacks that widget, instead of passing
     * null along.
     */
    private static <T> T widget(StandardLightScreen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Flattens the tab's info components to plain strings so they can be compared with literal
     * text such as "Using: 0 J".
     */
    private static List<String> info(GuiEnergyTab tab) {
        return tab.getInfo().stream().map(Component::getString).toList();
    }

    @Test
    void plainUseOpensTheScreenWhoseTabShowsUsageAndNeededAndWhoseBarWarnsBelowUsage() {
        ServerLevel level = new ServerLevel();
        // A basic light holding 1200 energy; place returns its block entity, which the next checks
        // compare by identity with the menu's tile entity.
        StandardLightEntity light = place(level, POS, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 1200);
        // A plain use, not a crouching one, opens the screen, which then becomes the client's
        // current screen.
        TestHost.use(level, new Player("Viewer"), POS);
        StandardLightScreen screen = assertInstanceOf(StandardLightScreen.class, Minecraft.getInstance().screen);
        assertSame(light, screen.getMenu().getTileEntity());
        GuiEnergyTab tab = widget(screen, GuiEnergyTab.class);
        GuiVerticalPowerBar bar = widget(screen, GuiVerticalPowerBar.class);
        // While the light is off, both the usage line and the needed line read 0 J.
        assertEquals(List.of("Using: 0 J", "Needed: 0 J"), info(tab));

        // Crouching use switches the light on. 1200 stored at 120 per tick covers exactly ten
        // ticks, so after one tick the tab shows usage and no need and the bar is calm. After nine
        // more ticks, ten in all, need reaches 120 J and the bar warns.
        crouchUse(level, POS);
        level.tick();
        assertEquals(List.of("Using: 120 J", "Needed: 0 J"), info(tab));
        assertFalse(bar.isWarning());
        level.tick(9);
        assertEquals(List.of("Using: 120 J", "Needed: 120 J"), info(tab));
        assertTrue(bar.isWarning());
    }
}

/* JEI finds the plugin, which gives the three multiblock parts one information page. */
package com.selnenia.thanasmekanismlights.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.List;

import mezz.jei.library.JeiHost;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;

class ThanasMekanismLightsJeiPluginTest {

    @Test
    void infoPageCoversTheMultiblockParts() {
        // The host starts inside the test, since this class has a single test and no setup method.
        TestHost.start();
        // Plugins are discovered under the mod's package name, and the call returns the
        // information pages they registered.
        List<JeiHost.InfoPage> pages = JeiHost.loadPlugins("com.selnenia.thanasmekanismlights");
        // One page per multiblock part, in the order casing, input port, LED array.
        assertEquals(List.of(BlockRegistry.LIGHT_CASING.asItem(), BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK.asItem(),
                BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.asItem()), pages.stream().map(page -> page.ingredient().asItem()).toList());
        // Vanilla getOrDefault returns the key itself when no translation exists, so the prefix
        // check below proves the key resolved to real text. Every page then carries exactly that
        // one text.
        String text = Language.getInstance().getOrDefault("jei.thanasmekanismlights.light_multiblock");
        pages.forEach(page -> assertEquals(List.of(text), page.text().stream().map(c -> c.getString()).toList()));
        assertTrue(text.startsWith("Build a hollow cube"));
    }
}

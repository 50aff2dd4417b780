/*
 * Client-only entry point that, when menu screens are registered, binds the standard light menu
 * type to StandardLightScreen and the light multiblock menu type to LightMultiblockScreen through
 * Mekanism's registration helper. The dist = CLIENT markers keep both the mod entry and the event
 * subscriber to the client side, so a dedicated server never registers these screens.
 */
package com.selnenia.thanasmekanismlights;

import com.selnenia.thanasmekanismlights.common.gui.LightMultiblockScreen;
import com.selnenia.thanasmekanismlights.common.gui.StandardLightScreen;
import com.selnenia.thanasmekanismlights.common.registry.ContainerTypeRegistry;

import mekanism.client.ClientRegistrationUtil;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@Mod(value = "thanasmekanismlights", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "thanasmekanismlights", value = Dist.CLIENT)
public class ThanasMekanismLightsClient {
    @SubscribeEvent
    public static void registerContainers(RegisterMenuScreensEvent event) {
        ClientRegistrationUtil.registerScreen(event, ContainerTypeRegistry.STANDARD_LIGHT, StandardLightScreen::new);
        ClientRegistrationUtil.registerScreen(event, ContainerTypeRegistry.LIGHT_MULTIBLOCK, LightMultiblockScreen::new);
    }
}

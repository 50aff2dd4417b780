package com.selnenia.thanasmekanismlights;

import com.selnenia.thanasmekanismlights.common.gui.LightMultiblockScreen;
import com.selnenia.thanasmekanismlights.common.gui.StandardLightScreen;
import com.selnenia.thanasmekanismlights.common.registry.ContainerTypeRegistry;

import mekanism.client.ClientRegistrationUtil;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-only entry point. It loads only on the physical client, so client classes such as
 * Minecraft and the screens can be referenced here without breaking a dedicated server.
 */
@Mod(value="thanasmekanismlights", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "thanasmekanismlights", value = Dist.CLIENT)
public class ThanasMekanismLightsClient {

    public ThanasMekanismLightsClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Some client setup code
        ThanasMekanismLights.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Minecraft.getInstance() exists only on the client. This line is safe here only because
        // the whole class is client-side.
        ThanasMekanismLights.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    /**
     * Binds each menu type to its screen. A menu type left out here opens no GUI on the client.
     */
    @SubscribeEvent
    public static void registerContainers(RegisterMenuScreensEvent event) {
        ClientRegistrationUtil.registerScreen(event, ContainerTypeRegistry.STANDARD_LIGHT, StandardLightScreen::new);
        ClientRegistrationUtil.registerScreen(event, ContainerTypeRegistry.LIGHT_MULTIBLOCK, LightMultiblockScreen::new);
    }
}

/*
 * Registers the mod with JEI under a fixed plugin id and attaches one shared, translatable
 * information page to the three light multiblock blocks.
 */
package com.selnenia.thanasmekanismlights.compat.jei;

import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class ThanasMekanismLightsJeiPlugin implements IModPlugin {

    /**
     * Fixed id that JEI uses to tell this plugin apart from others.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("thanasmekanismlights", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // One Component is built and reused for all three blocks, so they show the same text from
        // one translation key.
        final Component info = Component.translatable("jei.thanasmekanismlights.light_multiblock");
        registration.addIngredientInfo(BlockRegistry.LIGHT_CASING, info);
        registration.addIngredientInfo(BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK, info);
        registration.addIngredientInfo(BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK, info);
    }
}

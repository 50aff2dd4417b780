/* Stand-in for Mekanism's MekanismItems: the energy tablet and the basic tier installer, registered as the game starts. */
package mekanism.common.registries;

import mekanism.api.tier.BaseTier;
import mekanism.common.item.ItemEnergized;
import mekanism.common.item.ItemTierInstaller;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class MekanismItems {
    /**
     * Registered as soon as this class loads, unlike Mekanism, which registers its items through a
     * deferred register.
     */
    public static final ItemEnergized ENERGY_TABLET = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("mekanism", "energy_tablet"),
            new ItemEnergized(1_000_000, new Item.Properties()));
    public static final ItemTierInstaller BASIC_TIER_INSTALLER = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("mekanism", "basic_tier_installer"),
            new ItemTierInstaller(BaseTier.BASIC, BaseTier.ADVANCED, new Item.Properties()));

    private MekanismItems() {
    }
}

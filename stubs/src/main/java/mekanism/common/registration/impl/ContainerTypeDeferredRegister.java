/* Stand-in for Mekanism's ContainerTypeDeferredRegister: menu types for tiles, registered when the host fires registration. */
package mekanism.common.registration.impl;

import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ContainerTypeDeferredRegister {
    private final DeferredRegister<MenuType<?>> types;

    public ContainerTypeDeferredRegister(String modid) {
        types = DeferredRegister.create(BuiltInRegistries.MENU, modid);
    }

    public <TILE extends TileEntityMekanism> ContainerBuilder<TILE> custom(String name, Class<TILE> tileClass) {
        // The tileClass argument is ignored in this stub. Mekanism uses it to build a menu that
        // finds the tile from the position sent to the client.
        return new ContainerBuilder<>(name);
    }

    public void register(IEventBus bus) {
        types.register(bus);
    }

    public class ContainerBuilder<TILE extends TileEntityMekanism> {
        private final String name;

        ContainerBuilder(String name) {
            this.name = name;
        }

        public ContainerTypeRegistryObject<MekanismTileContainer<TILE>> build() {
            return new ContainerTypeRegistryObject<>(types.register(name, MenuType::new));
        }
    }
}

/* Stand-in for Mekanism's GuiMekanismTile: the screen of a tile's menu, holding the tile. */
package mekanism.client.gui;

import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public abstract class GuiMekanismTile<TILE extends TileEntityMekanism, CONTAINER extends MekanismTileContainer<TILE>> extends GuiMekanism<CONTAINER> {
    protected final TILE tile;

    protected GuiMekanismTile(CONTAINER container, Inventory inventory, Component title) {
        super(container, inventory, title);
        tile = container.getTileEntity();
    }
}

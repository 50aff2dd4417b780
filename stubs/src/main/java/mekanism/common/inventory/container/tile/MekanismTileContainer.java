/* Stand-in for Mekanism's MekanismTileContainer: the menu of one tile, which adds its trackers. */
package mekanism.common.inventory.container.tile;

import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.world.inventory.MenuType;

public class MekanismTileContainer<TILE extends TileEntityMekanism> extends MekanismContainer {
    private final TILE tile;

    public MekanismTileContainer(MenuType<?> type, int id, TILE tile) {
        super(type, id);
        this.tile = tile;
        tile.addContainerTrackers(this);
    }

    public TILE getTileEntity() {
        return tile;
    }
}

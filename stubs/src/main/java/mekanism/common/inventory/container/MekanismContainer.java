/* Stand-in for Mekanism's MekanismContainer: a menu that keeps values in step while it is open. */
package mekanism.common.inventory.container;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.inventory.container.sync.ISyncableData;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public abstract class MekanismContainer extends AbstractContainerMenu {
    private final List<ISyncableData> trackedData = new ArrayList<>();

    protected MekanismContainer(MenuType<?> type, int id) {
        super(type, id);
    }

    public void track(ISyncableData data) {
        trackedData.add(data);
    }
}

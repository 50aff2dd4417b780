/* Stand-in for Mekanism's EnergyContainerHelper: collects a tile's energy containers (offered on every side here). */
package mekanism.common.capabilities.holder.energy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mekanism.api.energy.IEnergyContainer;

import net.minecraft.core.Direction;

public class EnergyContainerHelper {
    private final List<IEnergyContainer> containers = new ArrayList<>();

    private EnergyContainerHelper() {
    }

    /**
     * Ignores facingSupplier, so each side gets every container, unlike Mekanism's side-aware
     * helper.
     */
    public static EnergyContainerHelper forSide(Supplier<Direction> facingSupplier) {
        return new EnergyContainerHelper();
    }

    public void addContainer(IEnergyContainer container) {
        containers.add(container);
    }

    public IEnergyContainerHolder build() {
        List<IEnergyContainer> built = List.copyOf(containers);
        return side -> built;
    }
}

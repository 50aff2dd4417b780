/*
 * Stand-in for Mekanism's MachineEnergyContainer: a machine's buffer whose capacity and use per
 * tick come from its block type's energy config, read on every call.
 */
package mekanism.common.capabilities.energy;

import java.util.Objects;

import mekanism.api.IContentsListener;
import mekanism.api.functions.ConstantPredicates;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.content.blocktype.BlockType;
import mekanism.common.tile.base.TileEntityMekanism;

public class MachineEnergyContainer<TILE extends TileEntityMekanism> extends BasicEnergyContainer {
    private final AttributeEnergy energy;

    private MachineEnergyContainer(AttributeEnergy energy, IContentsListener listener) {
        super(0, notExternal, ConstantPredicates.alwaysTrue(), listener);
        this.energy = energy;
    }

    /** Accepts energy from anyone; only the machine itself draws it. */
    public static <TILE extends TileEntityMekanism> MachineEnergyContainer<TILE> input(TILE tile, IContentsListener listener) {
        AttributeEnergy energy = Objects.requireNonNull(BlockType.get(tile.getBlockHolder().value()).get(AttributeEnergy.class),
                "Block type has no energy config");
        return new MachineEnergyContainer<>(energy, listener);
    }

    @Override
    public long getMaxEnergy() {
        return energy.capacity().getAsLong();
    }

    public long getEnergyPerTick() {
        return energy.usage().getAsLong();
    }
}

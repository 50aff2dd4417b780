/* Stand-in for Mekanism's EnergyDisplay: an amount of energy shown in joules. */
package mekanism.common.util.text;

import mekanism.api.text.IHasTextComponent;

import net.minecraft.network.chat.Component;

public final class EnergyDisplay implements IHasTextComponent {
    private final long energy;

    private EnergyDisplay(long energy) {
        this.energy = energy;
    }

    public static EnergyDisplay of(long energy) {
        return new EnergyDisplay(energy);
    }

    @Override
    public Component getTextComponent() {
        return Component.literal(energy + " J");
    }
}

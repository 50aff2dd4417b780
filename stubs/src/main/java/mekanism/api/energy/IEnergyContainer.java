/* Stand-in for Mekanism's IEnergyContainer: stored energy in joules, with inserts and extracts. */
package mekanism.api.energy;

import mekanism.api.Action;
import mekanism.api.AutomationType;

public interface IEnergyContainer {
    long getEnergy();

    void setEnergy(long energy);

    long getMaxEnergy();

    /** Returns what could not be inserted. */
    long insert(long amount, Action action, AutomationType automationType);

    /** Returns what was extracted. */
    long extract(long amount, Action action, AutomationType automationType);

    default long getNeeded() {
        return Math.max(0, getMaxEnergy() - getEnergy());
    }
}

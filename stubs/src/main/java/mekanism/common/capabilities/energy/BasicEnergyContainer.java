/* Stand-in for Mekanism's BasicEnergyContainer: stored joules bounded by the capacity, with who may insert and extract. */
package mekanism.common.capabilities.energy;

import java.util.function.Predicate;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.energy.IEnergyContainer;

/**
 * Holds joules clamped to zero through the capacity. insert returns what did not fit and extract
 * what was taken; storage changes and the listener fires only on EXECUTE with a nonzero amount. A
 * refused automation type or non-positive amount gets the whole amount back from insert and zero
 * from extract.
 */
public class BasicEnergyContainer implements IEnergyContainer {
    public static final Predicate<AutomationType> notExternal = type -> type != AutomationType.EXTERNAL;

    private final long maxEnergy;
    private final Predicate<AutomationType> canExtract;
    private final Predicate<AutomationType> canInsert;
    private final IContentsListener listener;
    private long stored;

    protected BasicEnergyContainer(long maxEnergy, Predicate<AutomationType> canExtract, Predicate<AutomationType> canInsert, IContentsListener listener) {
        this.maxEnergy = maxEnergy;
        this.canExtract = canExtract;
        this.canInsert = canInsert;
        this.listener = listener;
    }

    @Override
    public long getEnergy() {
        return stored;
    }

    @Override
    public void setEnergy(long energy) {
        long clamped = Math.max(0, Math.min(energy, getMaxEnergy()));
        if (stored != clamped) {
            stored = clamped;
            onContentsChanged();
        }
    }

    @Override
    public long getMaxEnergy() {
        return maxEnergy;
    }

    @Override
    public long insert(long amount, Action action, AutomationType automationType) {
        if (amount <= 0 || !canInsert.test(automationType)) {
            return amount;
        }
        long toAdd = Math.min(amount, getNeeded());
        if (toAdd > 0 && action.execute()) {
            stored += toAdd;
            onContentsChanged();
        }
        return amount - toAdd;
    }

    @Override
    public long extract(long amount, Action action, AutomationType automationType) {
        if (amount <= 0 || !canExtract.test(automationType)) {
            return 0;
        }
        long taken = Math.min(amount, stored);
        if (taken > 0 && action.execute()) {
            stored -= taken;
            onContentsChanged();
        }
        return taken;
    }

    public void onContentsChanged() {
        if (listener != null) {
            listener.onContentsChanged();
        }
    }
}

/* Stand-in for Mekanism's MultiblockCache: a broken or saved structure's energy, given to it when it forms again. */
package mekanism.common.lib.multiblock;

import java.util.ArrayList;
import java.util.List;

import mekanism.api.energy.IEnergyContainer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class MultiblockCache<T extends MultiblockData> {
    /**
     * Only energy amounts are kept in this stub; Mekanism's cache also holds the structure's item
     * slots, fluid and chemical tanks, and heat.
     */
    private final List<Long> energy = new ArrayList<>();

    public void sync(T data) {
        energy.clear();
        data.getEnergyContainers(null).forEach(container -> energy.add(container.getEnergy()));
    }

    public void apply(T data) {
        List<IEnergyContainer> containers = data.getEnergyContainers(null);
        for (int i = 0; i < energy.size() && i < containers.size(); i++) {
            containers.get(i).setEnergy(energy.get(i));
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (long stored : energy) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("stored", stored);
            list.add(entry);
        }
        tag.put("energy", list);
        return tag;
    }

    public MultiblockCache<T> load(CompoundTag tag) {
        ListTag list = tag.getList("energy", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            energy.add(list.getCompound(i).getLong("stored"));
        }
        return this;
    }
}

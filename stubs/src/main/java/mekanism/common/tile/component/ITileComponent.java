/* Stand-in for Mekanism's ITileComponent: a part of a tile that saves its own data. */
package mekanism.common.tile.component;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public interface ITileComponent {
    void read(CompoundTag tag, HolderLookup.Provider provider);

    void write(CompoundTag tag, HolderLookup.Provider provider);
}

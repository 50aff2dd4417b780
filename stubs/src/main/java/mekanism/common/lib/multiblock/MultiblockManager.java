/* Stand-in for Mekanism's MultiblockManager: one kind of structure, its validator and cache, and breaking a structure up. */
package mekanism.common.lib.multiblock;

import java.util.function.Supplier;

import mekanism.common.tile.prefab.TileEntityInternalMultiblock;
import mekanism.common.tile.prefab.TileEntityMultiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class MultiblockManager<T extends MultiblockData> {
    private final String name;
    private final Supplier<MultiblockCache<T>> cacheSupplier;
    private final Supplier<IStructureValidator<T>> validatorSupplier;

    public MultiblockManager(String name, Supplier<MultiblockCache<T>> cacheSupplier, Supplier<IStructureValidator<T>> validatorSupplier) {
        this.name = name;
        this.cacheSupplier = cacheSupplier;
        this.validatorSupplier = validatorSupplier;
    }

    public String getName() {
        return name;
    }

    public IStructureValidator<T> createValidator() {
        return validatorSupplier.get();
    }

    public MultiblockCache<T> createCache() {
        return cacheSupplier.get();
    }

    /** Unforms the structure: each of its tiles gets fresh data, keeps its energy in a cache and checks again. */
    @SuppressWarnings("unchecked")
    public void invalidate(MultiblockData data, Level level) {
        if (data == null || !data.isFormed()) {
            return;
        }
        data.setFormed(false, this);
        // No cache is stored by id or saved with the world in this stub, unlike Mekanism's
        // manager, which keeps caches by structure id in world saved data.
        MultiblockCache<T> cache = createCache();
        cache.sync((T) data);
        for (BlockPos pos : data.locations) {
            if (level.getBlockEntity(pos) instanceof TileEntityMultiblock<?> tile && tile.getMultiblock() == data) {
                ((TileEntityMultiblock<T>) tile).unformed(cache);
            }
        }
        for (BlockPos pos : data.internalLocations) {
            if (level.getBlockEntity(pos) instanceof TileEntityInternalMultiblock tile && tile.getMultiblock() == data) {
                tile.setMultiblock(null);
            }
        }
    }
}

/* Stand-in for Mekanism's MultiblockData: a structure's blocks, bounds, energy containers and comparator level. */
package mekanism.common.lib.multiblock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mekanism.api.IContentsListener;
import mekanism.api.energy.IEnergyContainer;
import mekanism.common.lib.math.voxel.VoxelCuboid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MultiblockData implements IContentsListener {
    /** The structure's casings; structural glass holds no tile and is not listed. */
    public final Set<BlockPos> locations = new HashSet<>();
    /** The accepted blocks inside. */
    public final Set<BlockPos> internalLocations = new HashSet<>();
    protected final List<IEnergyContainer> energyContainers = new ArrayList<>();
    private final BlockEntity tile;
    private MultiblockManager<?> manager;
    private VoxelCuboid bounds;
    private boolean formed;
    private int currentRedstoneLevel;

    public MultiblockData(BlockEntity tile) {
        this.tile = tile;
    }

    void setStructure(VoxelCuboid bounds, Set<BlockPos> locations, Set<BlockPos> internalLocations) {
        this.bounds = bounds;
        this.locations.addAll(locations);
        this.internalLocations.addAll(internalLocations);
    }

    void setFormed(boolean formed, MultiblockManager<?> manager) {
        this.formed = formed;
        this.manager = manager;
    }

    public boolean isFormed() {
        return formed;
    }

    public MultiblockManager<?> getManager() {
        return manager;
    }

    public int length() {
        return bounds == null ? 0 : bounds.length();
    }

    public int width() {
        return bounds == null ? 0 : bounds.width();
    }

    public int height() {
        return bounds == null ? 0 : bounds.height();
    }

    public BlockPos getMinPos() {
        return bounds.getMinPos();
    }

    public BlockPos getMaxPos() {
        return bounds.getMaxPos();
    }

    public List<IEnergyContainer> getEnergyContainers(Direction side) {
        return energyContainers;
    }

    /** The structure's state changed and is saved with its tiles. */
    public void markDirty() {
        tile.setChanged();
    }

    @Override
    public void onContentsChanged() {
        markDirty();
    }

    protected int getMultiblockRedstoneLevel() {
        return 0;
    }

    /** The level comparators read, as of the last markDirtyComparator. */
    public int getCurrentRedstoneLevel() {
        return currentRedstoneLevel;
    }

    public void markDirtyComparator(Level level) {
        // This stub only stores the new level and ignores the level argument. Mekanism's version
        // passes a changed level on to comparators beside the structure's valves.
        currentRedstoneLevel = getMultiblockRedstoneLevel();
    }

    public boolean isRemote() {
        return tile.getLevel() != null && tile.getLevel().isClientSide();
    }
}

/*
 * Stand-in for Mekanism's FormationProtocol: runs the manager's validator from one tile and, on
 * success, makes every structure tile, inner ones included, share one formed data with one master.
 * A structure that no longer forms is broken up.
 */
package mekanism.common.lib.multiblock;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import mekanism.api.text.ILangEntry;
import mekanism.common.tile.prefab.TileEntityInternalMultiblock;
import mekanism.common.tile.prefab.TileEntityMultiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;

public class FormationProtocol<T extends MultiblockData> {
    private final TileEntityMultiblock<T> pointer;
    private final Level level;
    public final Set<BlockPos> locations = new HashSet<>();
    public final Set<BlockPos> internalLocations = new HashSet<>();

    public FormationProtocol(TileEntityMultiblock<T> pointer, Level level) {
        this.pointer = pointer;
        this.level = level;
    }

    public FormationResult doUpdate() {
        MultiblockManager<T> manager = pointer.getManager();
        T current = pointer.getMultiblock();
        IStructureValidator<T> validator = manager.createValidator();
        validator.init(level, manager, new Structure(pointer));
        Long2ObjectMap<ChunkAccess> chunkMap = new Long2ObjectOpenHashMap<>();
        FormationResult result = validator.precheck() ? validator.validate(this, chunkMap) : FormationResult.FAIL;
        // The same blocks checked again keep their data and its settings.
        if (result.isFormed() && current.isFormed() && current.locations.equals(locations) && current.internalLocations.equals(internalLocations)) {
            return result;
        }
        T data = pointer.createMultiblock();
        if (result.isFormed()) {
            data.setStructure(validator.getCuboid(), locations, internalLocations);
            result = validator.postcheck(data, chunkMap);
        }
        manager.invalidate(current, level);
        if (result.isFormed()) {
            form(manager, data);
        }
        return result;
    }

    /** The casing with the lowest position is master; a cache any tile kept fills the new data. */
    @SuppressWarnings("unchecked")
    private void form(MultiblockManager<T> manager, T data) {
        data.setFormed(true, manager);
        BlockPos master = locations.stream().filter(pos -> level.getBlockEntity(pos) instanceof TileEntityMultiblock)
                .min(Comparator.comparingInt(BlockPos::getX).thenComparingInt(BlockPos::getY).thenComparingInt(BlockPos::getZ))
                .orElse(pointer.getBlockPos());
        MultiblockCache<T> cache = null;
        for (BlockPos pos : locations) {
            if (level.getBlockEntity(pos) instanceof TileEntityMultiblock<?> tile) {
                MultiblockCache<T> kept = ((TileEntityMultiblock<T>) tile).formed(data, pos.equals(master));
                cache = cache == null ? kept : cache;
            }
        }
        for (BlockPos pos : internalLocations) {
            BlockEntity tile = level.getBlockEntity(pos);
            if (tile instanceof TileEntityInternalMultiblock internal) {
                internal.setMultiblock(data);
            }
        }
        if (cache != null) {
            cache.apply(data);
        }
    }

    public enum StructureRequirement {
        FRAME, OTHER, INNER, IGNORED
    }

    public enum CasingType {
        FRAME, VALVE, OTHER, INVALID
    }

    public static final class FormationResult {
        public static final FormationResult SUCCESS = new FormationResult(true, null);
        public static final FormationResult FAIL = new FormationResult(false, null);

        private final boolean formed;
        private final Component resultText;

        private FormationResult(boolean formed, Component resultText) {
            this.formed = formed;
            this.resultText = resultText;
        }

        public static FormationResult fail(ILangEntry text) {
            return new FormationResult(false, text.translate());
        }

        public boolean isFormed() {
            return formed;
        }

        /** Why the structure did not form, or null when no reason was given. */
        public Component getResultText() {
            return resultText;
        }
    }
}

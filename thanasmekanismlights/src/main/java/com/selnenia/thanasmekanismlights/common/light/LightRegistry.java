/*
 * Keeps one entry per field center for a server level, saved with the level's data, so lights
 * shared by overlapping fields are only removed when no other field still sees them. get loads or
 * creates the instance; put, find and remove serve LightField's registration, and isWanted answers
 * the question asked before each removal, pruning entries whose emitter has vanished as it scans.
 */
package com.selnenia.thanasmekanismlights.common.light;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * Per-level saved registry of light fields keyed by their center, so a field can
 * check whether a light is still wanted by another field before removing it.
 */
public class LightRegistry extends SavedData {

    /**
     * Name under which the level's data storage keeps and saves this registry.
     */
    private static final String NAME = "thanasmekanismlights_lights";

    public static LightRegistry get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(LightRegistry::new, LightRegistry::load), NAME);
    }

    /**
     * Keyed by center, so a second field at the same center replaces the first; LightField's claim
     * relies on this to take over an entry.
     */
    private final Map<BlockPos, LightSource> sources = new HashMap<>();

    private static LightRegistry load(CompoundTag tag, HolderLookup.Provider provider) {
        LightRegistry registry = new LightRegistry();
        ListTag list = tag.getList("sources", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            LightSource source = LightSource.load(list.getCompound(i));
            // A duplicate center in the saved list keeps the later entry.
            registry.sources.put(source.center(), source);
        }
        return registry;
    }

    @Override
    @NotNull
    public CompoundTag save(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (LightSource source : sources.values()) {
            list.add(source.save());
        }
        tag.put("sources", list);
        return tag;
    }

    /**
     * Stores or replaces the entry at its center, marking the data dirty when it
     * changed.
     */
    public void put(LightSource source) {
        LightSource previous = sources.put(source.center(), source);
        // A null previous never equals the new entry, so a first put always marks the data dirty.
        if (!source.equals(previous)) setDirty();
    }

    public LightSource find(BlockPos center) {
        return sources.get(center);
    }

    /**
     * Removes the entry at {@code center} only if it belongs to {@code emitter}.
     */
    public void remove(BlockPos center, BlockPos emitter) {
        LightSource source = sources.get(center);
        if (source != null && source.emitter().equals(emitter)) {
            sources.remove(center);
            setDirty();
        }
    }

    /**
     * Whether any field other than the one at {@code withdrawing} covers the cell
     * and is not blocked from it. Entries whose emitter is gone are removed along
     * the way.
     */
    public boolean isWanted(ServerLevel level, BlockPos pos, BlockPos withdrawing) {
        // An explicit iterator so stale entries can be removed during the scan.
        Iterator<LightSource> iterator = sources.values().iterator();
        while (iterator.hasNext()) {
            LightSource source = iterator.next();
            if (source.center().equals(withdrawing) || !source.covers(pos)) continue;
            // UNKNOWN counts as wanted, so a light is kept while another field cannot tell whether
            // it sees it; the scan stops at the first field that wants it, leaving later stale
            // entries for a later call.
            if (isGone(level, source)) {
                iterator.remove();
                setDirty();
            } else if (LightField.visibility(level, pos, source.center(), source.min(), source.max())
                    != LightField.Visibility.BLOCKED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the entry's emitter no longer holds a {@link LightEmitter}. An
     * emitter in an unloaded chunk is never judged gone.
     */
    private static boolean isGone(ServerLevel level, LightSource source) {
        if (!level.hasChunkAt(source.emitter())) return false;
        return !(level.getBlockEntity(source.emitter()) instanceof LightEmitter);
    }
}

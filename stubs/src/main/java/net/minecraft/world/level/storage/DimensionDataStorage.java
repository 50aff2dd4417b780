/* Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, loaded from the last save. */
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;
    private final HolderLookup.Provider provider;

    public DimensionDataStorage(Map<String, CompoundTag> saved, HolderLookup.Provider provider) {
        this.saved = new HashMap<>(saved);
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> saved.containsKey(key)
                ? factory.deserializer().apply(saved.get(key), provider) : factory.constructor().get());
    }

    /** The tags to save: changed entries written anew, the others as last saved. */
    public Map<String, CompoundTag> save() {
        Map<String, CompoundTag> tags = new HashMap<>(saved);
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                tags.put(name, data.save(new CompoundTag(), provider));
            }
        });
        return tags;
    }
}

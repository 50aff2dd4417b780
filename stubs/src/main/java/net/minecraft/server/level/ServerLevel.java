/*
 * Stand-in for Minecraft's ServerLevel, the host's server world: it ticks the block entities through
 * their blocks' tickers, keeps saved data by name, loads and unloads chunks, and can be saved and
 * loaded again as a new level.
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    /** Block entities of unloaded chunks, saved as tags until the chunk loads again. */
    private final Map<BlockPos, CompoundTag> unloadedBlockEntities = new HashMap<>();

    public ServerLevel() {
        this(Map.of());
    }

    private ServerLevel(Map<String, CompoundTag> savedData) {
        dataStorage = new DimensionDataStorage(savedData, registryAccess());
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** One game tick: the time advances and every block entity with a ticker ticks. */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!blockEntity.isRemoved() && blockEntities.get(blockEntity.getBlockPos()) == blockEntity) {
                tickBlockEntity(blockEntity);
            }
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    /** Host: unloading saves the chunk's block entities and drops them; loading brings them back. */
    public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
        long key = chunkKey(chunkX, chunkZ);
        if (!loaded && unloadedChunks.add(key)) {
            for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
                BlockPos pos = blockEntity.getBlockPos();
                if (pos.getX() >> 4 == chunkX && pos.getZ() >> 4 == chunkZ) {
                    unloadedBlockEntities.put(pos, blockEntity.saveWithoutMetadata(registryAccess()));
                    blockEntity.onChunkUnloaded();
                    blockEntity.setRemoved();
                    blockEntities.remove(pos);
                }
            }
        } else if (loaded && unloadedChunks.remove(key)) {
            unloadedBlockEntities.entrySet().removeIf(entry -> {
                BlockPos pos = entry.getKey();
                if (pos.getX() >> 4 != chunkX || pos.getZ() >> 4 != chunkZ) {
                    return false;
                }
                restore(pos, entry.getValue());
                return true;
            });
        }
    }

    private void restore(BlockPos pos, CompoundTag tag) {
        BlockEntity blockEntity = BlockEntity.loadStatic(pos, getBlockState(pos), tag, registryAccess());
        addBlockEntity(blockEntity);
        blockEntity.onLoad();
    }

    /**
     * Host: saves the level and loads it again, as quitting and rejoining do. The old level's
     * chunks unload; the new level holds the same blocks, block entities loaded from their tags
     * and the saved data.
     */
    public ServerLevel saveAndReload() {
        ServerLevel loaded = new ServerLevel(dataStorage.save());
        loaded.gameTime = gameTime;
        loaded.states.putAll(states);
        loaded.signals.addAll(signals);
        Map<BlockPos, CompoundTag> tags = new HashMap<>(unloadedBlockEntities);
        blockEntities.forEach((pos, blockEntity) -> tags.put(pos, blockEntity.saveWithoutMetadata(registryAccess())));
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            blockEntity.onChunkUnloaded();
            blockEntity.setRemoved();
        }
        blockEntities.clear();
        tags.forEach(loaded::restore);
        return loaded;
    }
}

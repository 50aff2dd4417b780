/*
 * Stand-in for Minecraft's Level, the host's world: it holds block states and block entities, runs
 * the block callbacks when a block changes, traces rays voxel by voxel, keeps which chunks are
 * loaded and which positions receive a redstone signal.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /**
     * One empty lookup shared by every level, where Minecraft's registryAccess gives the loaded
     * registries.
     */
    public static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() {
    };
    /**
     * A fixed height range; Minecraft takes it from the dimension type.
     */
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Set<Long> unloadedChunks = new HashSet<>();
    protected final Set<BlockPos> signals = new HashSet<>();
    /** Every sound played, in order, for the host to read. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    protected long gameTime;

    public abstract boolean isClientSide();

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < MIN_Y || pos.getY() >= MAX_Y;
    }

    protected static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL);
    }

    public boolean hasChunkAt(int x, int z) {
        return !unloadedChunks.contains(chunkKey(x >> 4, z >> 4));
    }

    public boolean hasChunkAt(BlockPos pos) {
        return hasChunkAt(pos.getX(), pos.getZ());
    }

    /** Block coordinates of two corners; true when every chunk between them is loaded. */
    public boolean hasChunksAt(int minX, int minZ, int maxX, int maxZ) {
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                if (unloadedChunks.contains(chunkKey(cx, cz))) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasChunksAt(BlockPos from, BlockPos to) {
        return hasChunksAt(from.getX(), from.getZ(), to.getX(), to.getZ());
    }

    public BlockState getBlockState(BlockPos pos) {
        // Unloaded chunks read as air and height goes unchecked; Minecraft loads the chunk, and
        // gives void air outside the build height.
        if (!hasChunkAt(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return hasChunkAt(pos) ? blockEntities.get(pos) : null;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // isMoving is ignored and the block always becomes air; Minecraft leaves the fluid's own
        // block and passes isMoving on.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Changes the block as the game does: the old state's onRemove, the block entity kept for the
     * same block or made anew (onLoad on placing), the new state's onPlace, and with
     * UPDATE_NEIGHBORS the six neighbours told.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        if (isOutsideBuildHeight(pos) || !hasChunkAt(pos)) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.isAir() && state.is(Blocks.AIR)) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        old.onRemove(this, pos, state, false);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            addBlockEntity(created);
            created.onLoad();
        }
        state.onPlace(this, pos, old, false);
        // Only this flag is acted on; Minecraft also uses the others for client updates and
        // neighbour shape updates.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        return true;
    }

    protected void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /**
     * Empty here; Minecraft marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (hasChunkAt(neighbor)) {
                getBlockState(neighbor).handleNeighborChanged(this, neighbor, block, pos, false);
            }
        }
    }

    /** Host: a redstone signal starts or stops reaching the block at pos, which is told. */
    public void setSignal(BlockPos pos, boolean powered) {
        if (powered ? signals.add(pos) : signals.remove(pos)) {
            getBlockState(pos).handleNeighborChanged(this, pos, Blocks.AIR, pos, false);
        }
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        // Reads the host's set, not the six neighbours' signals as Minecraft does.
        return signals.contains(pos);
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only recorded; Minecraft sends the sound to nearby players.
        playedSounds.add(sound);
    }

    /**
     * Walks the voxels the segment crosses, in order, and stops at the first whose block has a
     * collision shape (both clip kinds use it here).
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = new int[3];
        int[] end = {(int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] stride = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(delta[axis]);
            stride[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[axis]);
            double boundary = step[axis] > 0 ? cell[axis] + 1 : cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : (boundary - start[axis]) / delta[axis];
        }
        Direction face = Direction.UP;
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(pos);
            if (!state.isAir() && state.hasCollision()) {
                // The hit point is the block's centre, not the exact point on the shape as in
                // Minecraft.
                return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
            }
            if (cell[0] == end[0] && cell[1] == end[1] && cell[2] == end[2]) {
                break;
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) {
                break;
            }
            cell[axis] += step[axis];
            next[axis] += stride[axis];
            face = faceEntered(axis, step[axis]);
        }
        return BlockHitResult.miss(to, face, new BlockPos(end[0], end[1], end[2]));
    }

    private static Direction faceEntered(int axis, int step) {
        return switch (axis) {
            case 0 -> step > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> step > 0 ? Direction.DOWN : Direction.UP;
            default -> step > 0 ? Direction.NORTH : Direction.SOUTH;
        };
    }
}

/*
 * Keeps a lattice of light blocks inside a sphere around a center, placing a light only where a
 * ray reaches one of the field's probe points. configure fixes the level, emitter, center and
 * bounds and precomputes the probe points. prepare registers the field in the level's
 * LightRegistry and bakes the lattice into open candidate cells and solid cells. Each refresh maps
 * which chunks are loaded, walks the candidates to place, adopt or release lights, then rechecks a
 * slice of the solid cells. Every removal asks the registry first, so a light another field still
 * sees survives. The lit range and spacer record what is on the level, so a changed setting sweeps
 * the old lattice.
 */
package com.selnenia.thanasmekanismlights.common.light;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mekanism.common.registries.MekanismBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Fills a spherical grid of light blocks around a center and registers the field
 * in the {@link LightRegistry}, so overlapping fields can tell whether a light is
 * still wanted before removing it.
 *
 * Call {@link #configure} first, then {@link #prepare} and {@link #refresh}.
 * {@link #stop()} releases the whole field and deregisters it, {@link #reset()}
 * also drops the candidate cells, and {@link #forget()} clears all state without
 * touching the level or the registry.
 */
public class LightField {

    /** Result of tracing sight from a cell to the field's probe points. */
    public enum Visibility {
        /** At least one ray reached a probe point. */
        SEEN,
        /** Every ray was stopped. */
        BLOCKED,
        /** Chunks the rays would cross are not loaded. */
        UNKNOWN,
    }

    /** Blocks light sight may pass through (tag
     *  {@code thanasmekanismlights:light_passable}). */
    public static final TagKey<Block> LIGHT_PASSABLE = tag("light_passable");

    /** Blocks that always stop light sight (tag {@code thanasmekanismlights:light_blocking}). */
    public static final TagKey<Block> LIGHT_BLOCKING = tag("light_blocking");

    /** Light blocks never get placed beside (tag {@code thanasmekanismlights:light_avoid}). */
    public static final TagKey<Block> LIGHT_AVOID = tag("light_avoid");

    /**
     * The keys are only names; which blocks belong to each tag comes from tag data at runtime.
     */
    private static TagKey<Block> tag(String name) {
        return TagKey.create(Registries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("thanasmekanismlights", name));
    }

    /** Cached passability per block type for blocks not covered by the tags. */
    private static final Map<Block, Boolean> PASSABLE_BY_BLOCK = new ConcurrentHashMap<>();

    /** Light placement flags: sync to clients, no neighbor shape updates. */
    private static final int QUIET = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
    /** Solid cells revisited per refresh round, as a fraction of the list. */
    private static final int SOLID_RECHECK_SLICES = 8;
    /** Minimum number of solid cells revisited per refresh round. */
    private static final int SOLID_RECHECK_MIN = 512;

    /**
     * Cells where this field holds a light, either placed by it or adopted from an earlier light
     * block; releaseAll only releases these, and refresh drops entries whose block something else
     * changed.
     */
    private final Set<BlockPos> placed = new HashSet<>();
    /** Grid cells in range that are open or not yet loaded. */
    private final List<BlockPos> sightTargets = new ArrayList<>();
    /**
     * Candidate cells of the baked lattice: those open or not yet loaded when baked, plus solid
     * cells that later opened. refresh walks all of them every round, and nothing leaves this set
     * until the next bake.
     */
    private final Set<BlockPos> prepared = new HashSet<>();
    /**
     * Loaded grid cells in range that were solid when baked. Revisited in
     * rotating slices so each refresh stays bounded.
     */
    private final List<BlockPos> solid = new ArrayList<>();

    /**
     * Only a ServerLevel yields a registry, so on any other level lights are still placed but
     * never released.
     */
    private Level level;
    /**
     * Position of the owning block entity; it is the owner recorded in registry entries, and the
     * registry drops entries whose emitter no longer holds a LightEmitter.
     */
    private BlockPos emitter;
    /**
     * Center of the sphere and the key of this field's registry entry; null means unconfigured,
     * and the operations that need it return early while it is null.
     */
    private BlockPos center;
    /**
     * Inclusive corners of the emitter's structure; they shape the probe points, the chunk checks
     * for rays, and where structural glass lets light through.
     */
    private BlockPos boundsMin;
    private BlockPos boundsMax;
    /**
     * Square of the prepared range, compared against squared distances so cells need no square
     * root; set just before each bake and kept when preparedRange is cleared.
     */
    private int rangeArea;
    /**
     * Range the candidate cells were baked for; -1 forces the next prepare to re-bake whatever the
     * spacer.
     */
    private int preparedRange = -1;
    /** Grid spacing the candidate cells were baked for; -1 when none. */
    private int preparedSpacer = -1;
    /** Range and spacer of the field currently lit on the level; -1 when unknown. */
    private int litRange = -1;
    private int litSpacer = -1;
    /** False after {@link #forgetPlaced()} until the next {@link #refresh}; while
     *  false, {@link #stop()} also sweeps the lit grid. */
    private boolean tracking;
    /** Whether every chunk of the last mapped area was loaded. */
    private boolean areaLoaded;
    /**
     * Chunk coordinates of the low corner of the chunk map; chunk chunkOriginX + i is counted in
     * row i + 1 of unloadedChunks.
     */
    private int chunkOriginX;
    private int chunkOriginZ;
    /** Prefix sums of unloaded chunks over the mapped area (see {@link #mapLoadedChunks()}). */
    private int[][] unloadedChunks = new int[1][1];
    /** Position of the next solid cell to recheck. */
    private int solidCursor;


    /**
     * Swaps in a new level, emitter, center and bounds and rebuilds the probe points, so look()
     * can reuse them instead of rebuilding them per cell as visibility() does. Candidate cells,
     * placed lights, lit state and the registry entry are left as they are; re-baking for a new
     * center waits for a prepare with preparedRange cleared or a changed range or spacer.
     */
    public void configure(Level level, BlockPos emitter, BlockPos center, BlockPos boundsMin, BlockPos boundsMax) {
        this.level = level;
        this.emitter = emitter;
        this.center = center;
        this.boundsMin = boundsMin;
        this.boundsMax = boundsMax;
        this.sightTargets.clear();
        this.sightTargets.addAll(sightTargets(center, boundsMin, boundsMax));
    }

    /**
     * Whether a field has been {@link #configure configured}.
     */
    public boolean isConfigured() {
        // Only configure and forget write the center.
        return center != null;
    }

    public BlockPos getCenter() {
        return center;
    }

    public BlockPos getBoundsMin() { return boundsMin; }

    public BlockPos getBoundsMax() { return boundsMax; }

    /**
     * Registers the field at {@code range} and {@code spacer}. If a different
     * field is lit, it is released first; a changed range or spacer re-bakes the
     * candidate cells.
     */
    public void prepare(int range, int spacer) {
        // Must run before register: once this field's entry is written, find(center) would return
        // the new range and spacer, so a field lit earlier at other settings would look unchanged
        // and its old lattice would never be swept.
        recallLit();
        register(range, spacer);
        // Example: lit at range 8 spacer 2, now prepare(10, 2): the placed lights are released,
        // then the old lattice is swept to catch lights the placed set lost, and preparedRange -1
        // forces the bake below.
        if (litRange >= 0 && (litRange != range || litSpacer != spacer)) {
            // Registered before releasing, so the old lights are judged against
            // the new field.
            releaseAll(null);
            releaseGrid(litRange, litSpacer);
            preparedRange = -1;
        }
        // Recorded before baking, so stop and later prepares treat the new settings as lit even
        // before refresh has placed anything.
        litRange = range;
        litSpacer = spacer;
        // Example: prepare(6, 1) after a bake at (6, 1) skips the bake; prepare(6, 2) bakes again
        // with step 3.
        if (range != preparedRange || spacer != preparedSpacer) {
            preparedRange = range;
            preparedSpacer = spacer;
            // Set before prebake, which filters cells by it.
            rangeArea = range * range;
            prebake(range, spacer);
        }
    }

    /**
     * Runs one maintenance round: re-checks placed lights, places lights in open
     * candidate cells, and rechecks a slice of the solid cells.
     */
    public void refresh() {
        // Also covers a field never configured or one cleared by forget.
        if (level == null || center == null) return;
        // Rebuilt each round so look() can answer chunk-loaded checks from prefix sums; it reads
        // rangeArea, so the map matches the last bake even after preparedRange was cleared.
        mapLoadedChunks();
        // Cells in unloaded chunks are skipped and retried on a later round.
        for (BlockPos pos : prepared) {
            if (!level.hasChunkAt(pos)) continue;
            if (placed.contains(pos)) {
                if (!isLightBlock(pos)) {
                    // Removed by something else.
                    placed.remove(pos);
                } else if (look(pos) == Visibility.BLOCKED) {
                    // Only BLOCKED removes a light; UNKNOWN keeps it. Excluding the center stops
                    // this field's own entry from counting as a field that still wants the light,
                    // and the cell leaves placed even when another field keeps it lit.
                    release(registry(), pos, center);
                    placed.remove(pos);
                }
            } else {
                // A cell this field has not lit yet: place a light or adopt an existing one.
                tryAddLight(pos);
            }
        }
        // Runs after the loop because it adds to prepared, which the loop is iterating; adding
        // during that iteration would throw ConcurrentModificationException.
        recheckSolid();
        // placed reflects the level again, so stop no longer needs a lattice sweep.
        tracking = true;
    }

    /** Deregisters the field and releases its lights. */
    public void stop() {
        // Recall what was lit, so the grid sweep below knows its extent.
        recallLit();
        // deregister removes only an entry owned by this emitter, so an entry another emitter left
        // at the same center is first rewritten under this one.
        claim();
        deregister();
        // Null exclude: with this field's entry gone, only other fields can keep a light.
        releaseAll(null);
        // Example: after forgetPlaced the placed set is empty, so without this sweep lights from
        // the lit range and spacer would stay; with litRange -1 the sweep returns at once.
        if (!tracking) releaseGrid(litRange, litSpacer);
        // Nothing is lit any more.
        litRange = -1;
        litSpacer = -1;
        tracking = true;
    }

    /** Deregisters the field, releases its lights and drops the candidate cells. */
    public void reset() {
        // Unlike stop, this neither recalls nor claims the registry entry and never sweeps the
        // lattice, so lights missing from placed stay on the level. Configuration and probe points
        // are kept.
        deregister();
        releaseAll(null);
        // With empty candidate lists refresh does nothing until prepare re-bakes, which
        // preparedRange -1 guarantees.
        prepared.clear();
        solid.clear();
        solidCursor = 0;
        preparedRange = -1;
        // Nothing is lit any more.
        litRange = -1;
        litSpacer = -1;
        tracking = true;
    }

    /**
     * Forgets the placed lights without releasing them and forces the next
     * {@link #prepare} to re-bake the candidate cells.
     */
    public void forgetPlaced() {
        // Lights stay on the level; tracking false makes stop sweep the lit lattice to find them,
        // while a refresh before that adopts again the ones it sees.
        placed.clear();
        preparedRange = -1;
        tracking = false;
    }

    /** Drops all field state and configuration without touching the level or
     *  the registry. */
    public void forget() {
        // Level and emitter stay set; with center null, refresh and the registry helpers return
        // early until configure runs again.
        placed.clear();
        prepared.clear();
        solid.clear();
        sightTargets.clear();
        solidCursor = 0;
        preparedRange = -1;
        litRange = -1;
        litSpacer = -1;
        tracking = true;

        center = null; boundsMin = null; boundsMax = null;
    }

    public boolean isTracking() {
        return tracking;
    }

    /** Clears the remembered range so the next {@link #prepare} re-bakes. */
    public void invalidatePrepared() {
        // A range of -1 never equals a requested range, so the spacer comparison does not matter.
        preparedRange = -1;
    }

    public int getLitRange() {
        return litRange;
    }

    public int getLitSpacer() {
        return litSpacer;
    }

    /** Records how the field is lit without touching the level or the registry. */
    public void setLit(int range, int spacer) {
        // A later prepare compares its settings with these and sweeps the old lattice when they
        // differ; stop sweeps it when tracking is false.
        litRange = range;
        litSpacer = spacer;
    }

    private LightRegistry registry() {
        // Null for any level that is not a ServerLevel; every registry step then does nothing.
        return level instanceof ServerLevel server ? LightRegistry.get(server) : null;
    }

    /**
     * Adopts the range and spacer of the registry entry at the center when this
     * field does not know how it is lit.
     */
    private void recallLit() {
        LightRegistry registry = registry();
        // Only fills in an unknown lit state; a known one wins over the registry. The entry found
        // may belong to another emitter.
        if (litRange >= 0 || registry == null || center == null) return;
        LightSource previous = registry.find(center);
        if (previous != null) {
            litRange = previous.range();
            litSpacer = previous.spacer();
        }
    }

    /**
     * Rewrites another emitter's entry at the center under this emitter, so
     * {@link #deregister()} can remove it.
     */
    private void claim() {
        LightRegistry registry = registry();
        if (registry == null || center == null) return;
        LightSource previous = registry.find(center);
        // An entry already owned by this emitter, or none at all, is left as is.
        if (previous != null && !previous.emitter().equals(emitter)) {
            // Keeps the other entry's range, spacer and bounds; only the owner changes.
            registry.put(new LightSource(center, emitter,
                    previous.range(), previous.spacer(), previous.min(), previous.max()));
        }
    }

    /**
     * Stores this emitter's field in the registry.
     */
    private void register(int range, int spacer) {
        LightRegistry registry = registry();
        if (registry == null || center == null) return;
        // Replaces any entry at the center, including another emitter's; the registry marks itself
        // dirty only if the entry changed.
        registry.put(new LightSource(center, emitter, range, spacer, boundsMin, boundsMax));
    }

    /** Removes this emitter's own entry, leaving another emitter's alone. */
    private void deregister() {
        LightRegistry registry = registry();
        if (registry == null || center == null) return;
        registry.remove(center, emitter);
    }

    /**
     * Removes one light unless another registered field, other than the one at
     * {@code exclude}, still wants it. Without a registry nothing is removed.
     * Leaves the placed set to the caller.
     */
    private void release(LightRegistry registry, BlockPos pos, BlockPos exclude) {
        if (registry == null) return;
        // A non-null registry here comes from registry(), which only returns one for a
        // ServerLevel, so the cast matches.
        if (!registry.isWanted((ServerLevel) level, pos, exclude)) {
            removeLight(level, pos);
        }
    }

    /**
     * Sets a light block to air with the quiet flags.
     */
    public static void removeLight(Level level, BlockPos pos) {
        // Replaces whatever is at pos; callers check that it is a light block first.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), QUIET);
    }

    /** Releases the loaded placed lights that are still light blocks and
     *  forgets all placed lights. */
    private void releaseAll(BlockPos exclude) {
        LightRegistry registry = registry();
        if (level != null) {
            for (BlockPos pos : placed) {
                // Cells in unloaded chunks or no longer light blocks are skipped yet still dropped
                // from placed below, so a light in an unloaded chunk is left in place.
                if (level.hasChunkAt(pos) && isLightBlock(pos)) {
                    release(registry, pos, exclude);
                }
            }
        }
        placed.clear();
    }

    /**
     * Releases every light block on the grid of the given range and spacer, for
     * lights the placed set does not list.
     */
    private void releaseGrid(int gridRange, int gridSpacer) {
        if (level == null || center == null || gridRange <= 0) return;
        LightRegistry registry = registry();
        // Same lattice as prebake: cells at center minus range plus multiples of step, so a
        // different range shifts the lattice just as a different spacer does. Example: range 8,
        // spacer 2 gives step 3 and offsets -8, -5, -2, 1, 4, 7.
        int step = Math.max(1, gridSpacer + 1);
        int area = gridRange * gridRange;
        int cx = center.getX();
        int cy = center.getY();
        int cz = center.getZ();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = cx - gridRange; x <= cx + gridRange; x += step) {
            for (int y = cy - gridRange; y <= cy + gridRange; y += step) {
                for (int z = cz - gridRange; z <= cz + gridRange; z += step) {
                    cursor.set(x, y, z);
                    // Same sphere test as prebake, against the range being swept rather than
                    // rangeArea.
                    if (distSq(cursor, center) > area
                            || !level.hasChunkAt(cursor)) continue;
                    // Null exclude lets every registered field keep the light, this one included
                    // while still registered; immutable() gives release a position the loop will
                    // not move.
                    if (isLightBlock(cursor)) release(registry, cursor.immutable(), null);
                }
            }
        }
    }

    /**
     * Collects the grid cells within range at the given spacing. Loaded solid
     * cells go to the solid list; the rest become candidates.
     */
    private void prebake(int range, int spacer) {
        prepared.clear();
        solid.clear();
        solidCursor = 0;
        if (level == null || center == null) {
            return;
        }
        // A spacer of 0 or below gives step 1, a cell at every block; spacer 2 leaves two blocks
        // between cells.
        int step = Math.max(1, spacer + 1);
        int cx = center.getX();
        int cy = center.getY();
        int cz = center.getZ();
        for (int x = cx - range; x <= cx + range; x += step) {
            for (int y = cy - range; y <= cy + range; y += step) {
                for (int z = cz - range; z <= cz + range; z += step) {
                    BlockPos target = new BlockPos(x, y, z);
                    // Example: range 4 gives rangeArea 16, so offset (3, 3, 0) with squared
                    // distance 18 is skipped while (4, 0, 0) at 16 is kept.
                    if (distSq(target, center) > rangeArea) continue;
                    // Cells in unloaded chunks become candidates since their state is unknown;
                    // tryAddLight checks them again once they load.
                    if (level.hasChunkAt(target) && !isOpen(target)) {
                        solid.add(target);
                    } else {
                        prepared.add(target);
                    }
                }
            }
        }
    }

    /** The cell is air or already one of our light blocks. */
    private boolean isOpen(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Existing light blocks count as open so they become candidates and can be adopted.
        return state.isAir() || state.is(ThanasMekanismLights.LIGHT_BLOCK.get());
    }

    /**
     * Rechecks a slice of the solid cells: any that opened up join
     * {@link #prepared} and are tried for a light at once.
     */
    private void recheckSolid() {
        // At least 512 per round, or an eighth of the list when that is larger, but never more
        // than the list holds. Example: 300 solid cells gives 300, 2000 gives 512, 10000 gives
        // 1250.
        int budget = Math.min(solid.size(), Math.max(SOLID_RECHECK_MIN, solid.size() / SOLID_RECHECK_SLICES));
        // The emptiness check matters because removals shrink the list during the loop.
        for (int i = 0; i < budget && !solid.isEmpty(); i++) {
            // Wraps to the start, so successive rounds cycle through the whole list.
            if (solidCursor >= solid.size()) solidCursor = 0;
            BlockPos pos = solid.get(solidCursor);
            if (level.hasChunkAt(pos) && isOpen(pos)) {
                // Swap-remove: order within the cycle is irrelevant.
                int last = solid.size() - 1;
                // The cursor does not advance, so the cell moved into this slot is checked next.
                solid.set(solidCursor, solid.get(last));
                solid.remove(last);
                // Safe to add here because refresh calls this only after its loop over prepared.
                prepared.add(pos);
                tryAddLight(pos);
            } else {
                solidCursor++;
            }
        }
    }

    /**
     * Handles one candidate cell in range and loaded: an existing light block is
     * adopted if seen and released if blocked; an empty cell not next to an
     * avoided block gets a light if seen.
     */
    private void tryAddLight(BlockPos pos) {
        // Lattice cells are not clipped to the build height, so cells above or below it stop here.
        if (level.isOutsideBuildHeight(pos) || !level.hasChunkAt(pos)) return;
        if (distSq(pos, center) > rangeArea) return;
        // An existing light that looks UNKNOWN is neither adopted nor released, so a later round
        // looks at it again.
        if (isLightBlock(pos)) {
            Visibility visibility = look(pos);
            if (visibility == Visibility.SEEN) {
                placed.add(pos);
            } else if (visibility == Visibility.BLOCKED) {
                release(registry(), pos, center);
            }
            return;
        }
        // Only air cells get a light, and never one touching an avoided block.
        if (!level.isEmptyBlock(pos) || touchesAvoided(pos)) return;
        // placed only gains the cell when setBlock reports a change, so a failed placement is
        // tried again next round.
        if (look(pos) == Visibility.SEEN && level.setBlock(pos,
                ThanasMekanismLights.LIGHT_BLOCK.get().defaultBlockState(), QUIET)) {
            placed.add(pos);
        }
    }

    /** True if any loaded neighbor is in {@link #LIGHT_AVOID}. */
    private boolean touchesAvoided(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            // Neighbors in unloaded chunks are treated as not avoided.
            if (level.hasChunkAt(neighbor) && level.getBlockState(neighbor).is(LIGHT_AVOID)) {
                return true;
            }
        }
        return false;
    }

    private boolean isLightBlock(BlockPos pos) {
        return level.getBlockState(pos).is(ThanasMekanismLights.LIGHT_BLOCK.get());
    }

    /**
     * Builds 2D prefix sums of unloaded chunks over the area covering both the
     * baked range around the center and the bounds.
     */
    private void mapLoadedChunks() {
        // The range of the last bake, which the candidate cells still stand on.
        int bakedRange = (int) Math.sqrt(rangeArea);
        // Shifting by 4 turns block coordinates into chunk coordinates, flooring negatives: x -1
        // is chunk -1, x 35 is chunk 2.
        int minX = Math.min(center.getX() - bakedRange, boundsMin.getX()) >> 4;
        int minZ = Math.min(center.getZ() - bakedRange, boundsMin.getZ()) >> 4;
        int maxX = Math.max(center.getX() + bakedRange, boundsMax.getX()) >> 4;
        int maxZ = Math.max(center.getZ() + bakedRange, boundsMax.getZ()) >> 4;
        int width = maxX - minX + 1;
        // Both corners are included: chunks 2 to 4 give width 3.
        int depth = maxZ - minZ + 1;
        chunkOriginX = minX;
        chunkOriginZ = minZ;
        // One extra zero row and column, so sums starting at the origin need no special case.
        unloadedChunks = new int[width + 1][depth + 1];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < depth; j++) {
                // Tests one block per chunk, its low corner, to learn whether the chunk is loaded.
                int missing = level.hasChunkAt((minX + i) << 4, (minZ + j) << 4) ? 0 : 1;
                // Inclusion-exclusion: each entry counts the unloaded chunks from the origin to
                // chunk i, j. Example: a single unloaded chunk at i 0, j 0 puts 1 in every entry
                // from [1][1] on.
                unloadedChunks[i + 1][j + 1] = missing
                        + unloadedChunks[i][j + 1] + unloadedChunks[i + 1][j] - unloadedChunks[i][j];
            }
        }
        // The last entry counts the whole area, so zero lets every look skip the rectangle query.
        areaLoaded = unloadedChunks[width][depth] == 0;
    }

    /**
     * Whether every chunk in the rectangle spanning {@code pos} and the bounds is
     * loaded, judged from the {@link #mapLoadedChunks} map.
     */
    private boolean raysLoadedInArea(BlockPos pos) {
        if (areaLoaded) return true;
        // Converts the ray rectangle's low corner to a map row and column; cells within the
        // baked range of the center fall inside the mapped area.
        int x0 = (Math.min(pos.getX(), boundsMin.getX()) >> 4) - chunkOriginX;
        int z0 = (Math.min(pos.getZ(), boundsMin.getZ()) >> 4) - chunkOriginZ;
        // Plus 1 because the table is offset by one, making the high chunk inclusive.
        int x1 = (Math.max(pos.getX(), boundsMax.getX()) >> 4) - chunkOriginX + 1;
        int z1 = (Math.max(pos.getZ(), boundsMax.getZ()) >> 4) - chunkOriginZ + 1;
        // Example: a rectangle over map chunks 1 to 2 on both axes reads [3][3] - [1][3] - [3][1]
        // + [1][1].
        int unloaded = unloadedChunks[x1][z1] - unloadedChunks[x0][z1]
                - unloadedChunks[x1][z0] + unloadedChunks[x0][z0];
        return unloaded == 0;
    }

    /** Like {@link #visibility}, using this field's cached probe points and
     *  chunk map. */
    private Visibility look(BlockPos pos) {
        // The center is the first probe point, so a cell with clear sight of the center is decided
        // after one ray.
        if (!raysLoadedInArea(pos)) return Visibility.UNKNOWN;
        for (BlockPos target : sightTargets) {
            if (traceReaches(level, pos, target, boundsMin, boundsMax)) return Visibility.SEEN;
        }
        return Visibility.BLOCKED;
    }

    /**
     * Whether a cell sees the field's probe points: SEEN as soon as one ray
     * reaches, BLOCKED when none does, UNKNOWN when the rays' chunks are not
     * loaded.
     */
    public static Visibility visibility(Level level, BlockPos pos, BlockPos center, BlockPos boundsMin, BlockPos boundsMax) {
        // Used by the registry for other fields, so it asks the level about chunks directly and
        // rebuilds the probe list on each call.
        if (!raysLoaded(level, pos, boundsMin, boundsMax)) return Visibility.UNKNOWN;
        for (BlockPos target : sightTargets(center, boundsMin, boundsMax)) {
            if (traceReaches(level, pos, target, boundsMin, boundsMax)) return Visibility.SEEN;
        }
        return Visibility.BLOCKED;
    }

    /**
     * The probe points: the center first, then one just inside each face of the
     * bounds on the center's axes. Only the center when the bounds are a single
     * block.
     */
    public static List<BlockPos> sightTargets(BlockPos center, BlockPos boundsMin, BlockPos boundsMax) {
        // A single-block structure has no interior to probe.
        if (boundsMin.equals(boundsMax)) return List.of(center);
        int cx = center.getX();
        int cy = center.getY();
        int cz = center.getZ();
        // Example: bounds (0, 60, 0) to (4, 64, 4) with center (2, 62, 2) give the center plus (1,
        // 62, 2), (3, 62, 2), (2, 61, 2), (2, 63, 2), (2, 62, 1) and (2, 62, 3).
        return List.of(center,
                new BlockPos(boundsMin.getX() + 1, cy, cz), new BlockPos(boundsMax.getX() - 1, cy, cz),
                new BlockPos(cx, boundsMin.getY() + 1, cz), new BlockPos(cx, boundsMax.getY() - 1, cz),
                new BlockPos(cx, cy, boundsMin.getZ() + 1), new BlockPos(cx, cy, boundsMax.getZ() - 1));
    }

    /**
     * Whether all chunks in the rectangle spanning {@code pos} and the bounds are
     * loaded.
     */
    private static boolean raysLoaded(Level level, BlockPos pos, BlockPos boundsMin, BlockPos boundsMax) {
        // Takes block coordinates; the rectangle covers the structure's whole horizontal span, not
        // only the ray's own path.
        return level.hasChunksAt(
                Math.min(pos.getX(), boundsMin.getX()), Math.min(pos.getZ(), boundsMin.getZ()),
                Math.max(pos.getX(), boundsMax.getX()), Math.max(pos.getZ(), boundsMax.getZ()));
    }

    /**
     * Whether a ray from {@code from} reaches {@code to}: it counts if nothing is
     * hit, if the target itself is hit, or if the first block hit
     * {@link #isLightPassable lets light through}.
     */
    private static boolean traceReaches(Level level, BlockPos from, BlockPos to, BlockPos boundsMin, BlockPos boundsMax) {
        // Traces between block centers against collision shapes, ignoring fluids and with no
        // entity context.
        ClipContext context = new ClipContext(Vec3.atCenterOf(from), Vec3.atCenterOf(to),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty());
        BlockHitResult hit = level.clip(context);
        // Nothing collidable lies between the two centers.
        if (hit.getType() == HitResult.Type.MISS) return true;
        BlockPos hitPos = hit.getBlockPos();
        // Reaching a solid target still counts, so probe points inside solid blocks do not hide
        // the field.
        if (hitPos.equals(to)) return true;
        // Only the first hit is judged: a passable block there counts as reaching even if
        // something beyond it would stop the ray.
        return isLightPassable(level.getBlockState(hitPos), hitPos, boundsMin, boundsMax);
    }

    /**
     * Whether light passes a block: the blocking tag first, then the passable
     * tag, then structural glass only inside the bounds. Everything else is
     * {@link #PASSABLE_BY_BLOCK computed once} per block type.
     */
    private static boolean isLightPassable(BlockState state, BlockPos pos, BlockPos boundsMin, BlockPos boundsMax) {
        // The blocking tag is checked first, so it wins for blocks carrying both tags.
        if (state.is(LIGHT_BLOCKING)) return false;
        if (state.is(LIGHT_PASSABLE)) return true;
        // Structural glass outside the bounds is opaque; it is decided before the cache, so this
        // per-position answer is never cached.
        if (state.is(MekanismBlocks.STRUCTURAL_GLASS)) return inBox(pos, boundsMin, boundsMax);
        // The cache is static and keyed by block, not state, so all fields on all levels share one
        // answer per block type.
        return PASSABLE_BY_BLOCK.computeIfAbsent(state.getBlock(), LightField::computeLightPassable);
    }

    /** Inclusive containment over all three axes. */
    private static boolean inBox(BlockPos pos, BlockPos min, BlockPos max) {
        return pos.getX() >= min.getX() && pos.getX() <= max.getX()
                && pos.getY() >= min.getY() && pos.getY() <= max.getY()
                && pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
    }

    /**
     * Whether light passes a block of this type: never for names containing
     * "reactor"; otherwise our light and LED array blocks, anything named glass,
     * and a few thin vanilla blocks.
     */
    private static boolean computeLightPassable(Block block) {
        BlockState state = block.defaultBlockState();
        // Matches on the state's string form, which includes the block's registry name; running
        // before the glass match, this makes a name holding both words blocking.
        if (state.toString().contains("reactor"))
            return false;
        return state.is(ThanasMekanismLights.LIGHT_BLOCK.get())
                || state.is(BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.get())
                || state.is(Blocks.CHAIN)
                || state.toString().contains("glass")
                || state.is(Blocks.LADDER)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.COBWEB)
                || state.is(Blocks.LECTERN)
                || state.is(Blocks.IRON_BARS);
    }

    private static double distSq(BlockPos a, BlockPos b) {
        // Computed in doubles, so large coordinate differences cannot overflow.
        double dx = a.getX() - b.getX();
        double dy = a.getY() - b.getY();
        double dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz;
    }
}

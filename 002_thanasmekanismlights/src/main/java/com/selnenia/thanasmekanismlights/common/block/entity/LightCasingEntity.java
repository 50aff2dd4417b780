package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.common.block.HighDensityLedArray;
import com.selnenia.thanasmekanismlights.common.block.LightBlock;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockManager;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;
import com.selnenia.thanasmekanismlights.config.ModConfigs;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.security.SecurityMode;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.lib.multiblock.MultiblockManager;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.tile.prefab.TileEntityMultiblock;
import mekanism.common.util.WorldUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Block entity for one casing of the light multiblock. Only the master casing of a formed
 * structure places and tracks light blocks, on a spherical grid around the structure center; every
 * other casing tears down whatever it tracked.
 */
public class LightCasingEntity extends TileEntityMultiblock<LightMultiblockData> {
    private static final int HUM_INTERVAL_TICKS = 80; // 4 s

    private static final int COMPARATOR_INTERVAL_TICKS = 20; // 1 s
    /**
     * Shared by every casing and read from any thread that ticks them, hence the concurrent map.
     * The result depends only on the block's default state, so one entry per block is enough.
     */
    private static final Map<Block, Boolean> PASSABLE_BY_BLOCK = new ConcurrentHashMap<>();
    private final Set<BlockPos> lightManage = new HashSet<>();       // positions where our light sources are placed
    private final Set<BlockPos> prepared = new HashSet<>();          // light positions to maintain
    private final Set<BlockPos> toRemove = new HashSet<>();          // positions determined unsuitable for light placement
    private BlockPos center;
    private BlockPos boundsMin;
    private BlockPos boundsMax;
    /** Shell positions formed by this unit; structural glass at these is transparent to the lights. */
    private Set<BlockPos> shellLocations;
    /**
     * Squared range, compared against squared distances so no square root is needed. For range 5
     * it is 25, so an offset of (3,4,0) is exactly on the edge and still counts.
     */
    private int rangeArea;
    private int lastRange = -1;
    private int lastSpacer = -1;
    /** Range currently lit, so toggling the LED spacer can erase the previous grid before rebuilding. */
    private int litRange = -1;
    private int litSpacer = -1;
    /** Whether the visible LED panels are currently lit. Not persisted; a saved lit range sets it on load. */
    private boolean ledsLit;
    /** Custom range restored from NBT, applied once the multiblock re-forms. */
    private int pendingRange = -1;
    /** Custom enabled state restored from NBT, applied once the multiblock re-forms. */
    private Boolean pendingEnabled;
    /** Re-entrancy guard while synchronising the control type across all casings. */
    private boolean syncingControl;
    /** Re-entrancy guard while synchronising the security mode across all casings. */
    private boolean syncingSecurity;
    private long lastHumTime;

    public LightCasingEntity(BlockPos pos, BlockState state) {
        this(BlockRegistry.LIGHT_CASING, pos, state);
    }

    public LightCasingEntity(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }

    @Override
    @NotNull
    public LightMultiblockData createMultiblock() {
        return new LightMultiblockData(this);
    }

    @Override
    public MultiblockManager<LightMultiblockData> getManager() {
        return LightMultiblockManager.INSTANCE;
    }

    @Override
    protected boolean onUpdateServer(LightMultiblockData multiblock) {
        boolean needsPacket = super.onUpdateServer(multiblock);
        if (level == null || level.isClientSide()) {
            return needsPacket;
        }

        // While formed, every casing pushes a fresh comparator/GUI state from the shared multiblock
        if (multiblock.isFormed() && level.getGameTime() % COMPARATOR_INTERVAL_TICKS == 0) {
            if (isMaster()) {
                multiblock.markDirtyComparator(level);
            }
            markDirtyComparator();
        }

        // Resetting lastRange means a casing that later becomes the master of a formed structure
        // always prebakes before placing anything.
        if (!isMaster() || !multiblock.isFormed()) {
            // Not the master, or not multiblock-formed: tear down any placed lights
            if (!lightManage.isEmpty()) {
                removeLights();
                lightManage.clear();
            }
            setLedsLit(false);
            prepared.clear(); //Invalidate
            lastRange = -1;
            if (multiblock.isFormed()) {
                // The master applies the saved values; a slave's copy would only go stale.
                pendingRange = -1;
                pendingEnabled = null;
            }
            return needsPacket;
        }

        // Re-apply any state restored from NBT before the structure re-formed
        if (pendingRange >= 0) {
            multiblock.setCurrentRange(pendingRange);
            pendingRange = -1;
            lastRange = -1; // force a prebake against the restored range
        }
        if (pendingEnabled != null) {
            multiblock.enabled = pendingEnabled;
            pendingEnabled = null;
        }

        // Below this point is expensive -> run it once per recalc tick interval, not every tick
        if (level.getGameTime() % Math.max(1, ModConfigs.MULTIBLOCK_RECALC_TICK) != 0) {
            return needsPacket;
        }

        updateBounds(multiblock);

        // Out of charge or disabled: dark lights, dark LEDs, no hum, no grid
        int range = multiblock.currentRange;
        BasicEnergyContainer energy = multiblock.getEnergyContainer();
        // Energy is drawn only once per interval, so the cost covers the whole interval. For
        // example, usage 100 with an interval of 10 charges 1000 per pass.
        long cost = multiblock.getEnergyUsage() * Math.max(1, ModConfigs.MULTIBLOCK_RECALC_TICK);
        // The full interval's cost must be stored; a partial charge keeps the structure dark and
        // extracts nothing.
        boolean emitting = multiblock.enabled && range > 0 && structureCanFunction(multiblock) && energy.getEnergy() >= cost;
        // Called before the early return so the panels always follow the emitting state, lit or
        // dark.
        setLedsLit(emitting);
        if (!emitting) {
            if (!lightManage.isEmpty()) {
                removeLights(); //remove all created lights this tick
                lightManage.clear();
            }
            return needsPacket;
        }

        //How big is the gap between our light blocks? (0 == filled, 1 == every second block, etc.)
        int spacer = Math.max(0, ModConfigs.MULTIBLOCK_SPACER);

        // Erase the previous grid before rebuilding it whenever the range or density changed since last lit,
        // so existing light blocks don't linger
        if (litRange >= 0 && (litRange != range || litSpacer != spacer)) {
            removeLights();
            removeLightsOnGrid(litRange, litSpacer);
            lightManage.clear();
            lastRange = -1; // force a prebake on the new grid
        }
        litRange = range;
        litSpacer = spacer;

        if (range != lastRange || spacer != lastSpacer) {
            lastRange = range;
            lastSpacer = spacer;
            // rangeArea must be set before prebake, because prebake and tryAddLight both compare
            // against it.
            rangeArea = range * range;
            prebake(range, spacer);
        }

        //Power Up!
        energy.extract(cost, Action.EXECUTE, AutomationType.INTERNAL);

        refreshLights();
        playAmbientHum();
        return needsPacket;
    }

    /**
     * Refreshes the structure bounds, center and shell locations from the currently-formed multiblock.
     */
    private void updateBounds(LightMultiblockData multiblock) {
        boundsMin = multiblock.getMinPos();
        boundsMax = multiblock.getMaxPos();
        shellLocations = multiblock.locations;
        // This is integer division, which truncates toward zero. For example, bounds 0 and 4 give
        // 2, and bounds -5 and -2 give -3.
        center = new BlockPos((boundsMin.getX() + boundsMax.getX()) / 2,
                (boundsMin.getY() + boundsMax.getY()) / 2,
                (boundsMin.getZ() + boundsMax.getZ()) / 2);
    }

    /** Periodic ambient hum played at the structure center. */
    private void playAmbientHum() {
        if (!ModConfigs.MULTIBLOCK_AMBIENT_SOUND || level == null || center == null) {
            return;
        }
        long now = level.getGameTime();
        // Because this only runs on recalc ticks, the real spacing is the first recalc tick at
        // least 80 ticks after the last hum.
        if (now - lastHumTime < HUM_INTERVAL_TICKS) {
            return;
        }
        lastHumTime = now;
        level.playSound(null, center, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.35f, 1.6f);
    }

    /**
     * Sets the lit state of every LED panel in the formed structure. Only writes blocks whose state
     * actually changed, and only on the {@link #ledsLit transition}, so it is cheap per tick.
     */
    private void setLedsLit(boolean lit) {
        // Blocks are written only on a change of the flag; repeated calls with the same value cost
        // nothing.
        if (lit == ledsLit) {
            return;
        }
        ledsLit = lit;
        if (level == null || boundsMin == null) {
            return;
        }
        Block ledBlock = BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.get();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // Bounds are inclusive. The +1/-1 limit the scan to the interior and skip the shell layer.
        for (int x = boundsMin.getX() + 1; x <= boundsMax.getX() - 1; x++) {
            for (int y = boundsMin.getY() + 1; y <= boundsMax.getY() - 1; y++) {
                for (int z = boundsMin.getZ() + 1; z <= boundsMax.getZ() - 1; z++) {
                    mutable.set(x, y, z);
                    BlockState state = level.getBlockState(mutable);
                    if (state.is(ledBlock) && state.getValue(HighDensityLedArray.LIT) != lit) {
                        // UPDATE_CLIENTS sends the new state to clients without neighbour updates.
                        level.setBlock(mutable, state.setValue(HighDensityLedArray.LIT, lit), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /** Redstone comparator level for the structure. */
    public int getRedstoneLevel() {
        return getMultiblock().getCurrentRedstoneLevel();
    }

    /**
     * Whether this casing's redstone control mode allows the structure to energise, based on the
     * structure-wide redstone signal (OR across every casing owned by the same formed structure).
     */
    private boolean structureCanFunction(LightMultiblockData multiblock) {
        if (!supportsRedstone()) {
            return true; // lights are never disabled by redstone control here
        }
        // PULSE is handled like HIGH here, so the structure runs for as long as a signal is
        // present.
        return switch (getControlType()) {
            case DISABLED -> true;
            case HIGH, PULSE -> isStructurePowered(multiblock);
            case LOW -> !isStructurePowered(multiblock);
        };
    }

    /** OR of every structure block's incoming redstone signal, shared across the whole formed structure. */
    private boolean isStructurePowered(LightMultiblockData multiblock) {
        if (level == null) {
            return false;
        }
        // Any powered location of the structure powers the whole structure.
        for (BlockPos pos : multiblock.locations) {
            if (level.hasNeighborSignal(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changing the control type (via the GUI button or automation) propagates to every other casing on
     * the structure in one pass, so the whole multiblock flips in sync rather than casing-by-casing.
     */
    @Override
    public void setControlType(@NotNull IRedstoneControl.RedstoneControl type) {
        super.setControlType(type);
        // super runs before the guard, so a casing reached by propagation still takes the new
        // type. Its syncingControl flag stops it from propagating again.
        if (syncingControl || level == null || isRemote()) {
            return;
        }
        LightMultiblockData multiblock = getMultiblock();
        if (!multiblock.isFormed()) {
            return;
        }
        for (BlockPos pos : multiblock.locations) {
            if (pos.equals(this.worldPosition)) {
                continue;
            }
            LightCasingEntity other = WorldUtils.getTileEntity(LightCasingEntity.class, level, pos);
            if (other != null && other.getControlType() != type) {
                other.syncingControl = true;
                other.setControlType(type);
                other.syncingControl = false;
            }
        }
    }

    /**
     * Casing-face support: sneak + empty-hand click toggles enabled on a formed structure; anything else
     * falls through to the default handling.
     */
    @Override
    public ItemInteractionResult onActivate(Player player, InteractionHand hand, @NotNull ItemStack stack) {
        // Only the server toggles the state. On the client, or when the structure is not formed,
        // the click falls through to the default handling.
        if (player.isShiftKeyDown() && stack.isEmpty() && !isRemote()) {
            LightMultiblockData multiblock = getMultiblock();
            if (multiblock.isFormed()) {
                multiblock.enabled = !multiblock.enabled;
                multiblock.markDirty();
                markForSave();
                return ItemInteractionResult.SUCCESS;
            }
        }
        return super.onActivate(player, hand, stack);
    }

    /**
     * Changing the security mode (via the GUI or automation) propagates to every other casing on the
     * structure in one pass, so the whole multiblock locks/unlocks together rather than casing-by-casing.
     */
    @Override
    public void onSecurityChanged(@NotNull SecurityMode old, @NotNull SecurityMode mode) {
        super.onSecurityChanged(old, mode);
        if (syncingSecurity || level == null || isRemote()) {
            return;
        }
        LightMultiblockData multiblock = getMultiblock();
        if (!multiblock.isFormed()) {
            return;
        }
        for (BlockPos pos : multiblock.locations) {
            if (pos.equals(this.worldPosition)) {
                continue;
            }
            LightCasingEntity other = WorldUtils.getTileEntity(LightCasingEntity.class, level, pos);
            if (other != null && other.getSecurity().getMode() != mode) {
                other.syncingSecurity = true;
                other.getSecurity().setMode(mode);
                other.syncingSecurity = false;
            }
        }
    }

    /**
     * Removes previously-placed light blocks lying on the spherical grid for a given {@code gridRange}
     * and {@code gridSpacer}. Used when the range or density changes, so the old grid is erased before
     * the new one is placed.
     */
    private void removeLightsOnGrid(int gridRange, int gridSpacer) {
        if (level == null || center == null || gridRange <= 0) {
            return;
        }
        // The step and bounds match prebake, so this visits exactly the positions an earlier grid
        // with the same center would have used.
        int step = Math.max(1, gridSpacer + 1);
        int area = gridRange * gridRange;
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int x = cx - gridRange; x <= cx + gridRange; x += step) {
            for (int y = cy - gridRange; y <= cy + gridRange; y += step) {
                for (int z = cz - gridRange; z <= cz + gridRange; z += step) {
                    mutable.set(x, y, z);
                    // Only our light blocks in loaded chunks are removed, and other blocks on the
                    // grid are left untouched. Distances are measured from the current center.
                    if (distBetweenSq(mutable, center) <= area && level.hasChunkAt(mutable) && isLightBlock(mutable)) {
                        level.removeBlock(mutable, false);
                    }
                }
            }
        }
    }

    private void prebake(int range, int spacer) {
        prepared.clear();
        toRemove.clear();
        if (level == null || center == null) {
            return;
        }
        int step = Math.max(1, spacer + 1);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        for (int x = cx - range; x <= cx + range; x += step) {
            for (int y = cy - range; y <= cy + range; y += step) {
                for (int z = cz - range; z <= cz + range; z += step) {
                    BlockPos target = new BlockPos(x, y, z);
                    // This keeps only grid points inside the sphere. For range 2, an offset of
                    // (2,2,0) has squared distance 8, which exceeds 4, so it is dropped.
                    if (distBetweenSq(target, center) <= rangeArea) {
                        prepared.add(target);
                    }
                }
            }
        }

        for (BlockPos pos : prepared) {
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            if (distBetweenSq(pos, center) > rangeArea) {
                toRemove.add(pos);
                continue;
            }
            // Only air or an existing light of ours stays a candidate. This is judged at prebake
            // time, so a spot cleared later is not tried until the next prebake.
            if (level.isEmptyBlock(pos) || isLightBlock(pos)) {
                continue;
            }
            toRemove.add(pos);
        }
        prepared.removeAll(toRemove);
        toRemove.clear();
    }

    private void refreshLights() {
        if (level == null) {
            return;
        }
        // Tracked lights are revalidated on every pass, and untracked candidates are retried, so
        // lights blocked earlier get placed once their line of sight opens.
        for (BlockPos pos : prepared) {
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            if (lightManage.contains(pos)) {
                if (!isLightBlock(pos)) {                   // light was removed externally; stop tracking it
                    lightManage.remove(pos);
                    continue;
                }
                if (!hasLineToInterior(pos)) {              // no longer visible from inside the structure
                    level.removeBlock(pos, false);
                    lightManage.remove(pos);
                }
                continue;
            }
            tryAddLight(pos);
        }
    }

    private void tryAddLight(BlockPos pos) {
        if (level == null || level.isClientSide() || level.isOutsideBuildHeight(pos) || !level.hasChunkAt(pos)) {
            return;
        }
        if (distBetweenSq(pos, center) > rangeArea) {
            return;
        }
        if (isLightBlock(pos)) {
            lightManage.add(pos);                            // adopt an existing light block
            return;
        }
        if (!level.isEmptyBlock(pos)) {
            return;
        }
        if (!hasLineToInterior(pos)) {
            return;
        }
        // A position is tracked only if the block was actually placed.
        if (level.setBlock(pos, ThanasMekanismLights.LIGHT_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL)) {
            lightManage.add(pos);
        }
    }

    /**
     * This does not clear lightManage; every caller clears it afterwards. Lights in unloaded
     * chunks are skipped and stay in the world.
     */
    public void removeLights() {
        if (level == null) {
            return;
        }
        for (BlockPos pos : lightManage) {
            if (level.hasChunkAt(pos) && isLightBlock(pos)) {
                level.removeBlock(pos, false);
            }
        }
    }

    private boolean isLightBlock(BlockPos pos) {
        return level != null && level.getBlockState(pos).is(ThanasMekanismLights.LIGHT_BLOCK.get());
    }

    //Cast rays from the light block to the structure's center and the centers of its inner faces
    private boolean hasLineToInterior(BlockPos pos) {
        if (level == null || boundsMin == null) {
            return false;
        }
        int cx = (boundsMin.getX() + boundsMax.getX()) / 2;
        int cy = (boundsMin.getY() + boundsMax.getY()) / 2;
        int cz = (boundsMin.getZ() + boundsMax.getZ()) / 2;
        int loX = boundsMin.getX() + 1, hiX = boundsMax.getX() - 1;
        int loY = boundsMin.getY() + 1, hiY = boundsMax.getY() - 1;
        int loZ = boundsMin.getZ() + 1, hiZ = boundsMax.getZ() - 1;
        // Seven targets: the center and the middle of each interior face layer. Reaching any one
        // of them is enough.
        return traceReaches(pos, cx, cy, cz)
                || traceReaches(pos, loX, cy, cz)
                || traceReaches(pos, hiX, cy, cz)
                || traceReaches(pos, cx, loY, cz)
                || traceReaches(pos, cx, hiY, cz)
                || traceReaches(pos, cx, cy, loZ)
                || traceReaches(pos, cx, cy, hiZ);
    }

    private boolean traceReaches(BlockPos from, int tx, int ty, int tz) {
        // The ServerLevel cast requires a server level. Every path here starts from
        // onUpdateServer, or from tryAddLight after its client-side check.
        ClipContext ctx = new ClipContext(
                new Vec3(from.getX() + 0.5, from.getY() + 0.5, from.getZ() + 0.5),
                new Vec3(tx + 0.5, ty + 0.5, tz + 0.5),
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                FakePlayerFactory.getMinecraft((ServerLevel) level));
        BlockHitResult rtr = level.clip(ctx);

        // MISS means nothing solid lies between the light and the target.
        if (rtr.getType() == HitResult.Type.MISS) {
            return true;
        }
        BlockPos hitPos = rtr.getBlockPos();
        //The hit block is the target itself
        if (hitPos.getX() == tx && hitPos.getY() == ty && hitPos.getZ() == tz) {
            return true;
        }
        // Only the first block struck is judged. If it is passable, the ray counts as reaching,
        // and nothing behind it is traced.
        return isLightPassable(level.getBlockState(hitPos), hitPos);
    }

    /**
     * Whether light can pass through this obstacle. Structural glass is treated as passable only if the
     * position is one of this structure's shell locations. All other obstacles are classified once per
     * distinct block (cached in {@link #PASSABLE_BY_BLOCK}).
     */
    private boolean isLightPassable(BlockState state, BlockPos pos) {
        // Structural glass depends on position, so it is checked before the per-block cache and
        // never stored in it.
        if (state.is(MekanismBlocks.STRUCTURAL_GLASS)) {
            return shellLocations != null && shellLocations.contains(pos);
        }
        return PASSABLE_BY_BLOCK.computeIfAbsent(state.getBlock(), LightCasingEntity::computeLightPassable);
    }

    /**
     * Classifies a block as light-passable by inspecting its default state. Reactors are always
     * impassable; our own light / LED panels, chains, glass, ladders, snow layers, cobwebs and iron bars
     * let light through.
     */
    private static boolean computeLightPassable(Block block) {
        BlockState state = block.defaultBlockState();
        String name = state.toString();
        // The name check comes first, so a block whose name contains both "reactor" and "glass" is
        // still impassable.
        if (name.contains("reactor")) {
            return false;
        }
        return state.is(ThanasMekanismLights.LIGHT_BLOCK.get())
                || state.is(BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.get())
                || state.is(Blocks.CHAIN)
                || name.contains("glass")
                || state.is(Blocks.LADDER)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.COBWEB)
                || state.is(Blocks.IRON_BARS);
    }

    private double distBetweenSq(BlockPos a, BlockPos b) {
        double dx = a.getX() - b.getX();
        double dy = a.getY() - b.getY();
        double dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * On the server, clears the {@link #lightManage managed-light} set and forces a prebake once loaded.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) {
            // Light blocks already in the world are adopted again by tryAddLight on the first
            // formed pass.
            lightManage.clear();
            lastRange = -1;
        }
    }

    /**
     * Removes the managed light blocks ({@link #lightManage}) when this casing is removed on the server.
     */
    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide()) {
            removeLights();
            lightManage.clear();
        }
        super.setRemoved();
    }

    /**
     * Persist the custom range and enabled state. Saved whether the multiblock is formed (read live from
     * the shared multiblock) or not (read from {@link #pendingRange}/{@link #pendingEnabled}) so a
     * reloaded structure comes back with both intact. The light-manage set is intentionally NOT saved:
     * it references world positions and is reconstructed by refreshLights() on first formed tick.
     */
    @Override
    public void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        LightMultiblockData multiblock = getMultiblock();
        // When the structure is unformed and nothing is pending, -1 leaves the key unwritten, and
        // loading then treats the range as unset.
        int rangeToSave = multiblock.isFormed() ? multiblock.currentRange : pendingRange;
        if (rangeToSave >= 0) {
            tag.putInt("range", rangeToSave);
        }
        // When unformed with nothing pending, this saves the default of enabled.
        boolean enabledToSave = multiblock.isFormed() ? multiblock.enabled : (pendingEnabled == null || pendingEnabled);
        tag.putBoolean("enabled", enabledToSave);
        // The density the placed grid was lit with, so a re-formed structure erases the right grid.
        if (litRange >= 0) {
            tag.putInt("litRange", litRange);
            tag.putInt("litSpacer", litSpacer);
        }
    }

    /**
     * Restore the custom range and enabled state if present, otherwise leave the defaults (custom range
     * unset, enabled true). Always reset the transient light-manage Set so entities loaded between a reset
     * and their next tick can never carry orphaned light references.
     */
    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // These values are held as pending until this casing is master of a formed structure, then
        // applied in onUpdateServer.
        if (tag.contains("range")) {
            pendingRange = tag.getInt("range");
        } else {
            pendingRange = -1;
        }
        if (tag.contains("enabled")) {
            pendingEnabled = tag.getBoolean("enabled");
        } else {
            pendingEnabled = null;
        }
        if (tag.contains("litRange")) {
            litRange = tag.getInt("litRange");
        } else {
            litRange = -1;
        }
        // A grid was lit with the LEDs, so the first dark pass scans them again.
        ledsLit = litRange >= 0;
        if (tag.contains("litSpacer")) {
            litSpacer = tag.getInt("litSpacer");
        } else {
            litSpacer = -1;
        }
        // Saved level blocks always win on the next refreshLights() pass; do not attempt to re-derive
        // a managed set from NBT.
        lightManage.clear();
    }

}

/*
 * Tile for each casing of the light multiblock: on every server tick the formed structure's master
 * applies any pending settings, and at the configured recalc interval it decides whether the
 * structure may emit, pays the energy cost and refreshes its LightField, while slave casings drop
 * any field they hold. When the structure breaks, the last formed range and enabled flag become
 * pending values, which a rebuilt master keeps or inherits from a sibling casing. Redstone control
 * type and security mode are copied to every casing. The applied field's geometry is saved and
 * reconfigured on load.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.common.block.HighDensityLedArray;
import com.selnenia.thanasmekanismlights.common.light.LightEmitter;
import com.selnenia.thanasmekanismlights.common.light.LightField;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockManager;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;
import com.selnenia.thanasmekanismlights.config.ModConfigs;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.security.SecurityMode;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.lib.multiblock.MultiblockManager;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.tile.prefab.TileEntityMultiblock;
import mekanism.common.util.WorldUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class LightCasingEntity extends TileEntityMultiblock<LightMultiblockData> implements LightEmitter {

    /**
     * A hum plays at most once per 80 ticks, four seconds at the standard 20 ticks per second.
     */
    private static final int HUM_INTERVAL_TICKS = 80;
    /**
     * Comparator updates fire only on ticks where the game time is a multiple of 20.
     */
    private static final int COMPARATOR_INTERVAL_TICKS = 20;
    /**
     * Loaded ticks an applied field survives while the structure is unformed; the counter exceeds
     * this on the 101st counted tick, and the field is stopped then.
     */
    private static final int UNFORMED_GRACE_TICKS = 100;

    private final LightField field = new LightField();
    /**
     * center, boundsMin and boundsMax are set by updateBounds on the master, and the bounds also by
     * onLoad from a saved field, so they stay null on a casing that has never done either.
     */
    private BlockPos center;
    private BlockPos boundsMin;
    private BlockPos boundsMax;
    /**
     * Cached LED state, so setLedsLit scans the cavity only when the state flips.
     */
    private boolean ledsLit;
    // >= 0 is a pending visual range applied to the multiblock on the next formed master tick.
    private int pendingRange = -1;
    // Pending on/off state applied to the multiblock on the next formed master tick.
    // Null means "unknown" (e.g. freshly loaded/reassembled) and we don't override whatever
    // the structure currently is. Non-null is the last state we actually knew about.
    private Boolean pendingEnabled;
    // Re-entrancy guards for control type and security mode syncing across structure casings
    private boolean syncingControl;
    private boolean syncingSecurity;
    // True once this casing's chunk starts unloading. Deliberate removal leaves this false, so the
    // field is stopped in setRemoved; an unload leaves it true so the field is not stopped there.
    private boolean chunkUnloading;
    private long lastHumTime;
    // Field geometry read from the save before the world is set; restored in onLoad once the level exists.
    private BlockPos savedFieldCenter, savedFieldMin, savedFieldMax;
    /**
     * Lets the tick detect both the first formed tick, which forces an immediate recalculation,
     * and the first unformed tick, which caches the settings.
     */
    private boolean wasFormed;
    /**
     * Set on the master's first formed tick so inheritPending runs at most once per formation;
     * whileUnformed clears it again.
     */
    private boolean pendingChecked;
    // Last known formed settings, used to seed the pending values after the structure breaks.
    private int lastRange = -1;
    private boolean lastEnabled = true;
    /**
     * Counts loaded ticks since the structure broke and is reset to 0 on every formed tick.
     */
    private int unformedTicks;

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
        // The field logic runs only on the server; the client just returns the base class's packet
        // flag.
        if (level == null || level.isClientSide()) {
            return needsPacket;
        }

        // Comparator output, rate-limited: the master refreshes the structure's comparators,
        // and every formed casing notifies its own neighbours.
        if (multiblock.isFormed() && level.getGameTime() % COMPARATOR_INTERVAL_TICKS == 0L) {
            if (isMaster()) {
                multiblock.markDirtyComparator(level);
            }
            markDirtyComparator();
        }

        if (!multiblock.isFormed()) {
            whileUnformed();
            return needsPacket;
        }
        // justFormed is true on the first formed tick after construction or after a break, and it
        // bypasses the recalc interval below, so a new structure lights up at once.
        boolean justFormed = !wasFormed;
        wasFormed = true;
        unformedTicks = 0;
        // The live settings are mirrored on every formed tick, so whileUnformed has current values
        // to cache the moment the structure breaks.
        lastRange = multiblock.currentRange;
        lastEnabled = multiblock.enabled;
        if (!isMaster()) {
            // Slaves don't own the field; make sure they hold none.
            field.forget();
            setLedsLit(false);
            return needsPacket;
        }
        if (!pendingChecked) {
            pendingChecked = true;
            // A rebuilt structure starts empty; adopt shared settings from a casing that still
            // remembers them, but only when this one knows nothing.
            if (pendingRange < 0) {
                inheritPending(multiblock);
            }
        }
        // Only push pendingRange/pendingEnabled to the live multiblock when there's actually a
        // pending change. When pendingRange is -1, the multiblock keeps its current range.
        if (pendingRange >= 0) {
            multiblock.setCurrentRange(pendingRange);
            pendingRange = -1;
            field.invalidatePrepared(); // the range may have changed; rebuild in place next refresh
        }
        if (pendingEnabled != null) {
            // Clearing pendingEnabled after it is applied means a later toggle on the multiblock
            // is not overwritten on the next tick.
            multiblock.enabled = pendingEnabled;
            pendingEnabled = null;
        }

        // Recalculate only every MULTIBLOCK_RECALC_TICK ticks (or immediately on a fresh formation).
        if (!justFormed && level.getGameTime() % Math.max(1, ModConfigs.MULTIBLOCK_RECALC_TICK) != 0L) {
            return needsPacket;
        }
        // Bounds and center are recomputed at every recalculation, so the field always gets the
        // structure's current box.
        updateBounds(multiblock);

        int range = multiblock.currentRange;
        BasicEnergyContainer energy = multiblock.getEnergyContainer();
        // The cost covers every tick since the last recalculation: an energy usage of 50 per tick
        // with MULTIBLOCK_RECALC_TICK at 10 needs 500, taken at once. Math.max keeps an interval
        // of zero or less from dividing by zero in the modulo above and from zeroing the cost.
        long cost = multiblock.getEnergyUsage() * Math.max(1, ModConfigs.MULTIBLOCK_RECALC_TICK);
        // Emission needs all four conditions: enabled, a positive range, redstone conditions met,
        // and at least the full cost stored, so extraction below is only attempted when the whole
        // amount is available.
        boolean emitting = multiblock.enabled && range > 0 && structureCanFunction(multiblock)
                && energy.getEnergy() >= cost;
        setLedsLit(emitting);
        // The LEDs are updated before this early exit, so a structure that loses power or is
        // disabled goes dark in the same recalculation that stops the field.
        if (!emitting) {
            field.stop();
            return needsPacket;
        }
        // The order is prepare with a spacer of at least 0, then pay, then refresh to apply;
        // invalidatePrepared above forces a rebuild here after a range change.
        field.prepare(range, Math.max(0, ModConfigs.MULTIBLOCK_SPACER));
        energy.extract(cost, Action.EXECUTE, AutomationType.INTERNAL);
        field.refresh();
        playAmbientHum();
        return needsPacket;
    }

    // While the structure isn't formed, an applied field disappears after a grace period in case
    // the structure comes back.
    private void whileUnformed() {
        if (wasFormed) {
            // The structure just broke: cache the last formed settings as restoration targets so
            // a re-formed structure picks them up again.
            wasFormed = false;
            pendingRange = lastRange;
            pendingEnabled = lastEnabled;
        }
        // Allows re-inheriting shared settings once a reassembled structure forms again.
        pendingChecked = false;
        // A field that is still being tracked is reset at once, and only a field with a lit range
        // and configured geometry enters the grace countdown.
        if (field.isTracking()) {
            // A prepared, unapplied field vanishes with the structure instantly.
            field.reset();
        } else if (field.getLitRange() >= 0 && field.isConfigured()) {
            // An applied field is retired after a grace window in case the structure comes back.
            // The grace window only counts while the field's region is loaded.
            if (level.hasChunksAt(field.getBoundsMin(), field.getBoundsMax())) {
                unformedTicks++;
            }
            if (unformedTicks > UNFORMED_GRACE_TICKS) {
                field.stop();
                field.reset();
            }
        }
        // The LEDs are turned off on every unformed tick; the ledsLit cache makes repeat calls
        // return immediately.
        setLedsLit(false);
    }

    // Copy the pending range and enabled state from a sibling casing still remembering them.
    // Used to carry state across a structure break-and-rebuild.
    private void inheritPending(LightMultiblockData multiblock) {
        // The first sibling with a pending range wins, and its pendingEnabled is copied too, even
        // when null. If no sibling has one, this casing keeps pendingRange at -1 and the
        // multiblock keeps its current range.
        for (BlockPos pos : multiblock.locations) {
            LightCasingEntity other = WorldUtils.getTileEntity(LightCasingEntity.class, level, pos);
            if (other != null && other != this && other.pendingRange >= 0) {
                pendingRange = other.pendingRange;
                pendingEnabled = other.pendingEnabled;
                return;
            }
        }
    }

    private void updateBounds(LightMultiblockData multiblock) {
        boundsMin = multiblock.getMinPos();
        boundsMax = multiblock.getMaxPos();
        // Integer division truncates toward zero, so an even span centers on the lower middle
        // block: x 0 to 5 gives cx 2. Negative coordinates round toward zero instead of down, so
        // -5 to 0 gives -2.
        int cx = (boundsMin.getX() + boundsMax.getX()) / 2;
        int cy = (boundsMin.getY() + boundsMax.getY()) / 2;
        int cz = (boundsMin.getZ() + boundsMax.getZ()) / 2;
        center = new BlockPos(cx, cy, cz);
        // Give the field this casing's position, the structure's center and its bounding box.
        field.configure(level, worldPosition, center, boundsMin, boundsMax);
    }

    // Quiet ambient hum at the field center.
    private void playAmbientHum() {
        if (!ModConfigs.MULTIBLOCK_AMBIENT_SOUND || level == null || center == null) return;
        long now = level.getGameTime();
        if (now - lastHumTime < HUM_INTERVAL_TICKS) return;
        lastHumTime = now;
        // A null player sends the sound to every nearby player, at 0.35 volume and a raised pitch
        // of 1.6.
        level.playSound(null, center, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.35F, 1.6F);
    }

    // Lights the HighDensityLedArray blocks inside the cavity while the field is emitting,
    // and turns them off whenever it isn't (disabled, unpowered, no energy, structure not formed).
    private void setLedsLit(boolean lit) {
        // The flag is recorded even when no bounds are known yet, and in that case no blocks are
        // touched.
        if (lit == ledsLit) return;
        ledsLit = lit;
        if (level == null || boundsMin == null) return;
        Block ledBlock = BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.get();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // The loops cover only the interior, one block in from each face of the bounding box, so a
        // 5x5x5 structure checks its 3x3x3 cavity of 27 positions and never scans the shell.
        for (int x = boundsMin.getX() + 1; x <= boundsMax.getX() - 1; x++) {
            for (int y = boundsMin.getY() + 1; y <= boundsMax.getY() - 1; y++) {
                for (int z = boundsMin.getZ() + 1; z <= boundsMax.getZ() - 1; z++) {
                    mutable.set(x, y, z);
                    BlockState state = level.getBlockState(mutable);
                    if (state.is(ledBlock) && state.getValue(HighDensityLedArray.LIT) != lit) {
                        // UPDATE_CLIENTS sends the change to clients without notifying
                        // neighbouring blocks.
                        level.setBlock(mutable, state.setValue(HighDensityLedArray.LIT, lit), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------
    // Comparator output
    // ---------------------------------------------------------------

    @Override
    public int getRedstoneLevel() {
        // Comparator strength comes from the shared multiblock, so every casing of one structure
        // reports the same level.
        return getMultiblock().getCurrentRedstoneLevel();
    }

    private boolean structureCanFunction(LightMultiblockData multiblock) {
        // Without redstone support the control type is ignored and the structure can always run.
        if (!supportsRedstone()) {
            return true;
        }
        return switch (getControlType()) {
            case DISABLED -> true;
            // PULSE is treated like HIGH: the structure runs for as long as any casing sees a
            // signal, not only on the rising edge.
            case HIGH, PULSE -> isStructurePowered(multiblock);
            case LOW -> !isStructurePowered(multiblock);
        };
    }

    private boolean isStructurePowered(LightMultiblockData multiblock) {
        if (level == null) {
            return false;
        }
        // A signal reaching any casing position powers the whole structure, and the loop stops at
        // the first powered casing.
        for (BlockPos pos : multiblock.locations) {
            if (level.hasNeighborSignal(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Propagate the control type to all casing tiles in the formed structure.
     */
    @Override
    public void setControlType(@NotNull IRedstoneControl.RedstoneControl type) {
        super.setControlType(type);
        // super runs first, so this casing always changes. The guard set on each sibling makes
        // that sibling's own override return right after super, so the change spreads one level
        // from the casing the player used and does not recurse.
        if (syncingControl || level == null || isRemote()) return;
        LightMultiblockData multiblock = getMultiblock();
        if (!multiblock.isFormed()) return;
        for (BlockPos pos : multiblock.locations) {
            if (pos.equals(worldPosition)) continue;
            LightCasingEntity other = WorldUtils.getTileEntity(LightCasingEntity.class, level, pos);
            if (other != null && other.getControlType() != type) {
                other.syncingControl = true;
                other.setControlType(type);
                other.syncingControl = false;
            }
        }
    }

    // Backup on/off toggle: shift-click the structure with an empty hand. The state lives on
    // the multiblock, so no cross-casing propagation is needed.
    @Override
    public ItemInteractionResult onActivate(Player player, InteractionHand hand, ItemStack stack) {
        // Only a shift-use with an empty hand on the server toggles the structure; every other
        // case, including an unformed structure, goes to the base interaction.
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
     * Propagate the security mode to all casing tiles in the formed structure.
     */
    @Override
    public void onSecurityChanged(@NotNull SecurityMode old, @NotNull SecurityMode mode) {
        super.onSecurityChanged(old, mode);
        // The propagation works the same way as in setControlType: the flag set on each sibling
        // stops that sibling from repeating the loop if setMode calls back into onSecurityChanged.
        if (syncingSecurity || level == null || isRemote()) return;
        LightMultiblockData multiblock = getMultiblock();
        if (!multiblock.isFormed()) return;
        for (BlockPos pos : multiblock.locations) {
            if (pos.equals(worldPosition)) continue;
            LightCasingEntity other = WorldUtils.getTileEntity(LightCasingEntity.class, level, pos);
            if (other != null && other.getSecurity().getMode() != mode) {
                other.syncingSecurity = true;
                other.getSecurity().setMode(mode);
                other.syncingSecurity = false;
            }
        }
    }

    // ---------------------------------------------------------------
    // Field teardown and persistence
    // ---------------------------------------------------------------

    @Override
    public void onLoad() {
        super.onLoad();
        if (level == null || level.isClientSide()) {
            return;
        }
        // Discard any tracked display left over from before this load.
        field.forgetPlaced();
        // Restore the saved field geometry now that the level exists.
        if (savedFieldCenter != null && !field.isConfigured()) {
            field.configure(level, worldPosition, savedFieldCenter, savedFieldMin, savedFieldMax);
            // A saved field may have left the LEDs lit, so the next setLedsLit(false) darkens them.
            boundsMin = savedFieldMin;
            boundsMax = savedFieldMax;
            ledsLit = true;
        }
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        chunkUnloading = true;
    }

    @Override
    public void setRemoved() {
        // Stop the field and darken the LEDs on every removal except a chunk unload; the other
        // casings never lit the LEDs, so they cannot darken them.
        if (level != null && !level.isClientSide() && !chunkUnloading) {
            setLedsLit(false);
            field.stop();
        }
        super.setRemoved();
    }

    // ---------------------------------------------------------------
    // Persistence
    // ---------------------------------------------------------------

    @Override
    public void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        LightMultiblockData multiblock = getMultiblock();
        // Persist the live structure state when formed; otherwise persist the cached
        // restoration targets.
        int rangeToSave = multiblock.isFormed() ? multiblock.currentRange : pendingRange;
        if (rangeToSave >= 0) {
            tag.putInt("range", rangeToSave);
        }
        boolean enabledToSave = multiblock.isFormed() ? multiblock.enabled
                : (pendingEnabled == null || pendingEnabled);
        tag.putBoolean("enabled", enabledToSave);

        // Only an applied field is persisted.
        if (field.getLitRange() >= 0) {
            tag.putInt("litRange", field.getLitRange());
            tag.putInt("litSpacer", field.getLitSpacer());
            // Geometry is written only when the field is configured; without it the lit range is
            // still restored on load, but onLoad has nothing to configure.
            if (field.isConfigured()) {
                tag.putLong("fieldCenter", field.getCenter().asLong());
                tag.putLong("fieldMin", field.getBoundsMin().asLong());
                tag.putLong("fieldMax", field.getBoundsMax().asLong());
            }
        }
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing key resets the field to its unknown value instead of keeping what was in
        // memory, so loading always replaces the pending state.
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
        // -1 marks a missing lit range or spacer, which matches the getLitRange() >= 0 test used
        // when saving.
        int litRange = -1;
        int litSpacer = -1;
        if (tag.contains("litRange")) {
            litRange = tag.getInt("litRange");
        }
        if (tag.contains("litSpacer")) {
            litSpacer = tag.getInt("litSpacer");
        }
        // Restore the saved lit state, and stash the geometry so onLoad can configure the field
        // once the level is set.
        field.setLit(litRange, litSpacer);
        field.forgetPlaced();
        if (tag.contains("fieldCenter")) {
            // fieldMin and fieldMax are read without their own checks because saveAdditional
            // always writes all three keys together.
            savedFieldCenter = BlockPos.of(tag.getLong("fieldCenter"));
            savedFieldMin = BlockPos.of(tag.getLong("fieldMin"));
            savedFieldMax = BlockPos.of(tag.getLong("fieldMax"));
        } else {
            savedFieldCenter = null;
            savedFieldMin = null;
            savedFieldMax = null;
        }
    }
}

/*
 * Runs a powered light source that fills the space around it with light blocks on a coarse grid.
 * prebake fills prepared with empty, loaded candidate positions. Once per RECALC_TICK period, tick
 * draws energy. While the light is on, refreshLights uses tryAddLight and RaytraceTest to place a
 * light block at each candidate with a clear line to the tile, recording it in lightManage. When
 * the light is off or short of energy, removeLights deletes the placed blocks and their positions
 * go back into prepared. lightManage is saved to NBT and read back, so placed lights can be
 * cleaned up after a reload.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.config.ModConfigs;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.RelativeSide;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.capabilities.holder.energy.EnergyContainerHelper;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.capabilities.holder.slot.IInventorySlotHolder;
import mekanism.common.capabilities.holder.slot.InventorySlotHelper;
import mekanism.common.integration.computer.SpecialComputerMethodWrapper;
import mekanism.common.integration.computer.annotation.WrappingComputerMethod;
import mekanism.common.inventory.slot.EnergyInventorySlot;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.util.NBTUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StandardLightEntity extends TileEntityMekanism {
    @WrappingComputerMethod(wrapper = SpecialComputerMethodWrapper.ComputerIInventorySlotWrapper.class, methodNames = "getEnergyItem", docPlaceholder = "energy slot")
    EnergyInventorySlot energySlot;
    private MachineEnergyContainer<StandardLightEntity> energyContainer;
    private StandardLightTier tier;
    /**
     * isOn is the switch state, set by redstone or by crouch-use. isPowered records whether the
     * last energy check met powerConsumption. justTurnedOn asks tick to place lights at the next
     * period.
     */
    public boolean isOn = false;
    public boolean isPowered = false;
    public boolean justTurnedOn = false;
    private int posX;
    private int posY;
    private int posZ;
    /**
     * range comes from the tier. rangeArea holds its square so it can be compared with
     * distBetweenSq without a square root.
     */
    private int range;
    private int rangeArea;
    /**
     * A default of 3 means a missing "isOn" or "isPowered" key loads as true, since any non-zero
     * value counts as on.
     */
    int isOnInt = 3;
    int isPoweredInt = 3;
    private String lightItem;
    /**
     * pastItem holds the previous entry read in loadAdditional; its starting value only has to
     * differ from a real entry.
     */
    String pastItem = "aa";
    /**
     * count goes up once per tryAddLight call. tickCount counts ticks until the next RECALC_TICK
     * period.
     */
    public int count, tickCount;
    /**
     * Positions of the light blocks this tile placed, each wrapped in a non-empty Optional.
     */
    private Set<Optional<BlockPos>> lightManage = new HashSet<>();

    /**
     * prepared holds the candidates built by prebake. toRemove collects positions to drop after a
     * loop, so that a set is never changed while it is being iterated.
     */
    private final Set<Optional<BlockPos>> prepared = new HashSet<>();
    private final Set<Optional<BlockPos>> toRemove = new HashSet<>();

    public StandardLightEntity(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
        range = (int) this.getTier().getRange();
        // Example: a tier range of 8 gives rangeArea 64.
        rangeArea = range*range;
        onPowerChange();
    }

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    @Override
    public void onPowerChange() {
        super.onPowerChange();
        // Switches on when the redstone control mode matches the inherited isPowered() result:
        // HIGH with a signal, or LOW without one. That call is separate from the isPowered field,
        // which tick sets from stored energy.
        if ((isPowered() && getControlType() == IRedstoneControl.RedstoneControl.HIGH) || (!isPowered() && getControlType() == IRedstoneControl.RedstoneControl.LOW)) {
            if (getLevel() != null && !getLevel().isClientSide()) {
                setActive(true);
                if (!isOn) {
                    // Turning on rebuilds the candidates and sets justTurnedOn so the next period
                    // places lights. ENABLED is only shown if the last energy check passed.
                    this.prebake();
                    isOn = true;
                    justTurnedOn = true;
                    if(isPowered)
                    {
                        level.setBlockAndUpdate(worldPosition, getBlockState().setValue(FACING, getBlockState().getValue(FACING)).setValue(ENABLED, true));
                    }
                }
            }
        } else {
            if (getLevel() != null && !getLevel().isClientSide()) {
                setActive(false);
                if (isOn) {
                    this.prebake();
                    isOn = false;
                    // Turning off leaves light removal to tick, which removes the lights once it
                    // sees isOn false.
                    level.setBlockAndUpdate(worldPosition, getBlockState().setValue(FACING, getBlockState().getValue(FACING)).setValue(ENABLED, false));
                }
            }
        }
    }

    private boolean targetsHostile = true;

    public boolean onOrOff() {
        return isOn;
    }

    public void turn(boolean val) {
        this.isOn = val;
    }

    @Nullable
    @Override
    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        // Creating the container also stores it in energyContainer. getInitialInventory reads that
        // field, so it relies on this method having run first.
        EnergyContainerHelper builder = EnergyContainerHelper.forSide(this::getDirection);
        //noinspection DataFlowIssue
        builder.addContainer(energyContainer = MachineEnergyContainer.input(this, listener));

        return builder.build();
    }

    public MachineEnergyContainer<StandardLightEntity> getEnergyContainer() {
        return energyContainer;
    }

    @Nullable
    @Override
    protected IInventorySlotHolder getInitialInventory(IContentsListener listener) {
        InventorySlotHelper builder = InventorySlotHelper.forSide(this::getDirection);
        //noinspection DataFlowIssue
        builder.addSlot(energySlot = EnergyInventorySlot.fillOrConvert(energyContainer, () -> this.getLevel(), listener, 143, 35), RelativeSide.BACK);
        return builder.build();
    }

    public StandardLightTier getTier() {
        return tier;
    }

    public long powerConsumption()
    {
        // Cost per period grows with the tier: if BASIC_LIGHT_CONSUMPTION were 10, tier ordinal 2
        // would cost 10 × 3 = 30. The cast makes the product a long.
        return (long) ModConfigs.BASIC_LIGHT_CONSUMPTION*(tier.ordinal()+1);
    }

    @Override
    protected void presetVariables() {
        super.presetVariables();
        // tier comes from the block's tier attribute; getTier and powerConsumption read it.
        tier = Attribute.getTier(getBlockHolder(), StandardLightTier.class);
    }

    public void tick() {
        // Light placement and energy use happen on the server only.
        if (level == null || level.isClientSide()) {
            return;
        }
        tickCount++;
        // Work runs when the count reaches RECALC_TICK, then the counter restarts. With
        // RECALC_TICK 20, that is every 20th tick.
        if (!level.isClientSide && tickCount % ModConfigs.RECALC_TICK == 0) {
            tickCount = 0;
            //Fill Energy Field
            energySlot.fillContainerOrConvert();

            // One period's cost is checked and extracted once per period, not once per tick.
            if ( energyContainer.getEnergy() >= powerConsumption())
            {
                // With RECALC_LIGHT_SWITCH off, lights are refreshed every period while on. With
                // it on, they are refreshed once after justTurnedOn is set.
                if(!ModConfigs.RECALC_LIGHT_SWITCH)
                {
                    isPowered = true;
                    if(isOn)
                    {
                        energyContainer.setEnergyPerTick(powerConsumption());
                        this.refreshLights();
                        energyContainer.extract(powerConsumption(), Action.EXECUTE, AutomationType.INTERNAL);
                    }
                    else
                    {
                        energyContainer.setEnergyPerTick(0);
                        // When off, placed lights are removed and their positions go back into
                        // prepared. Turning on again can then re-place them without a new prebake.
                        if(lightManage.size() > 0)
                        {
                            this.removeLights();
                            prepared.addAll(lightManage);
                            lightManage.clear();
                        }
                    }
                }
                else
                {
                    if(justTurnedOn)
                    {
                        isPowered = true;
                        if(isOn)
                        {
                            energyContainer.setEnergyPerTick(powerConsumption());
                            this.refreshLights();
                            // Clearing justTurnedOn means later periods under this setting only
                            // charge energy and leave the lights as they are.
                            justTurnedOn = false;
                            energyContainer.extract(powerConsumption(), Action.EXECUTE, AutomationType.INTERNAL);
                        }
                        else
                        {
                            energyContainer.setEnergyPerTick(0);
                            if(lightManage.size() > 0)
                            {
                                this.removeLights();
                                prepared.addAll(lightManage);
                                lightManage.clear();
                            }
                        }
                    }
                    else
                    {
                        isPowered = true;
                        if(isOn)
                        {
                            energyContainer.setEnergyPerTick(powerConsumption());
                            energyContainer.extract(powerConsumption(), Action.EXECUTE, AutomationType.INTERNAL);
                        }
                        else
                        {
                            energyContainer.setEnergyPerTick(0);
                            if(lightManage.size() > 0)
                            {
                                this.removeLights();
                                prepared.addAll(lightManage);
                                lightManage.clear();
                            }
                        }
                    }
                }


            }
            else
            {
                // Too little energy for one period removes every placed light and marks the tile
                // unpowered; a light that is on places them again once energy returns.
                energyContainer.setEnergyPerTick(0);
                isPowered = false;
                justTurnedOn = isOn;
                if(lightManage.size() > 0)
                {
                    this.removeLights();
                    prepared.addAll(lightManage);
                    lightManage.clear();
                }
            }
        }
    }

    public void on()
    {
        isOn = true;
    }

    public void off()
    {
        isOn = false;
    }

    public boolean isLightBlock(BlockPos pos)
    {
        // Compares blocks by identity, so any state of LIGHT_BLOCK matches.
        return Objects.requireNonNull(super.getLevel()).getBlockState(pos).getBlock() == ThanasMekanismLights.LIGHT_BLOCK.get();
    }

    private void refreshLights()
    {
        toRemove.clear();
        // For an owned position, a light whose line of sight is now blocked is removed, and a
        // position no longer holding a light block is forgotten. Unowned positions go to
        // tryAddLight.
        for(Optional<BlockPos> pos: prepared)
        {
            // An unloaded candidate ends the whole pass at once. The rest of prepared and the
            // toRemove cleanup below wait for a later call.
            if(!Objects.requireNonNull(super.getLevel()).isLoaded(pos.get()))
            {
                return;
            }
            if(lightManage.contains(pos))
            {
                if(isLightBlock(pos.get()))
                {
                    if(!RaytraceTest(pos.get(), this.getBlockPos()))
                    {
                        Objects.requireNonNull(super.getLevel()).removeBlock(pos.get(), false);
                        lightManage.remove(pos);
                    }
                }
                else
                {
                    lightManage.remove(pos);
                }
            }
            else
            {
                tryAddLight(pos);
            }
        }
        // Positions that tryAddLight rejected are dropped from lightManage once the loop is done.
        for(Optional<BlockPos> pos: toRemove)
        {
            lightManage.remove(pos);
        }
    }

    private void tryAddLight(Optional<BlockPos> pos)
    {
        count++;
        // A light is placed only when its position is loaded, within rangeArea, empty, not already
        // a light block and visible from the tile. Any failed check puts the position in toRemove
        // instead.
        if(Objects.requireNonNull(super.getLevel()).isLoaded(pos.get()))
        {
            if(distBetweenSq(pos.get(), getBlockPos()) <= rangeArea)
            {
                if(Objects.requireNonNull(super.getLevel()).isEmptyBlock(pos.get()))
                {
                    if(!isLightBlock(pos.get()))
                    {
                        if(RaytraceTest(pos.get(), this.getBlockPos()))
                        {
                            Objects.requireNonNull(super.getLevel()).setBlockAndUpdate(pos.get(), ThanasMekanismLights.LIGHT_BLOCK.get().defaultBlockState());
                            lightManage.add(pos);
                        }
                        else
                        {
                            toRemove.add(pos);
                        }
                    }
                    else
                    {
                        toRemove.add(pos);
                    }
                }
                else
                {
                    toRemove.add(pos);
                }
            }
            else
            {
                toRemove.add(pos);
            }
        }
        else
        {
            toRemove.add(pos);
        }
    }

    public void removeLights() {
        // Only the blocks are deleted; lightManage keeps its entries, so callers clear it (tick)
        // or filter it (onLoad) afterwards. Unloaded positions, and positions no longer holding a
        // light block, are left untouched.
        for (Optional<BlockPos> pos : lightManage) {
            if (Objects.requireNonNull(super.getLevel()).isLoaded(pos.get())) {
                if (isLightBlock(pos.get())) {
                    Objects.requireNonNull(super.getLevel()).removeBlock(pos.get(), false);
                }
            }

        }
    }

    private boolean RaytraceTest(BlockPos pos, BlockPos lightBlockPos)
    {
        // The ray runs from the centre of the candidate block to the centre of this tile. It tests
        // collision shapes and ignores fluids. The cast needs a ServerLevel, which tick guarantees
        // by returning early on clients.
        ClipContext ctx = new ClipContext(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), new Vec3(lightBlockPos.getX() + 0.5, lightBlockPos.getY() + 0.5, lightBlockPos.getZ() + 0.5), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, FakePlayerFactory.getMinecraft((ServerLevel) this.getLevel()));
        BlockHitResult rtr = Objects.requireNonNull(super.getLevel()).clip(ctx);
        // A hit on one of these see-through blocks still counts as a clear line of sight
        if (super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.CHAIN)
                || super.getLevel().getBlockState(rtr.getBlockPos()).toString().contains("glass")
                || super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.BLACK_STAINED_GLASS)
                || super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.LADDER)
                || super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.SNOW)
                || super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.COBWEB)
                || super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.LECTERN)
                || super.getLevel().getBlockState(rtr.getBlockPos()).is(Blocks.IRON_BARS)
                || super.getLevel().getBlockState(rtr.getBlockPos()).toString().contains("structural")) {
            return true;
        }
        // Otherwise the line is clear only if the first block hit is this tile itself. A miss or
        // any other block counts as blocked.
        return (rtr.getType() == HitResult.Type.BLOCK && rtr.getBlockPos().equals(lightBlockPos));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Saved lights in loaded chunks are deleted on load, so the tile starts without placed
        // lights there.
        this.removeLights();
        // Removed lights are no longer owned; those in unloaded chunks stay tracked.
        lightManage.removeIf(pos -> this.getLevel().isLoaded(pos.get()));
        if(!this.getLevel().isClientSide) {
            // Copying isOn into justTurnedOn lets a light that was on place fresh lights at its
            // next period, whatever RECALC_LIGHT_SWITCH is set to.
            justTurnedOn = isOn;
            this.prebake();
        }
    }

    @Override
    public void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // range is written as a single byte, so it round-trips only for values from -128 to 127.
        tag.putByte("range", (byte) range);
        if(isOn)
        {
            tag.putByte("isOn", (byte) 1);
        }
        else
        {
            tag.putByte("isOn", (byte) 0);
        }
        if(isPowered)
        {
            tag.putByte("isPowered", (byte) 1);
        }
        else
        {
            tag.putByte("isPowered", (byte) 0);
        }
        int i = 0;
        for (Optional<BlockPos> lightManageItem : lightManage) {
            // Each owned position is written under lights0, lights1 and so on, as the Optional's
            // text; loadAdditional parses that form back.
            tag.putString("lights" + i, lightManageItem.toString());
            i++;
        }
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // The set is rebuilt from the tag, replacing any entries already held.
        lightManage.clear();
        NBTUtils.setByteIfPresent(tag, "range", value -> range = value);
        NBTUtils.setByteIfPresent(tag, "isOn", value -> isOnInt = value);
        NBTUtils.setByteIfPresent(tag, "isPowered", value -> isPoweredInt = value);
        // Any non-zero byte loads as true.
        isOn = (isOnInt != 0);
        isPowered = (isPoweredInt != 0);
        int i = 0;
        // Any exception, such as an entry that does not parse, ends loading quietly and keeps the
        // positions read so far.
        try {
            // Entries are stored as "Optional[BlockPos{x=.., y=.., z=..}]"; stops when no new entry is read
            while (true) {
                NBTUtils.setStringIfPresent(tag, "lights" + i, value -> lightItem = value);
                if(pastItem.equals(lightItem))
                {
                    return;
                }
                pastItem = lightItem;
                // Example: "Optional[BlockPos{x=1, y=64, z=-3}]" becomes "x=1, y=64, z=-3", which
                // yields the coordinates 1, 64 and -3.
                lightItem = lightItem.replace("Optional[BlockPos{", "");
                lightItem = lightItem.replace("}]", "");
                String[] lightParted = lightItem.split(", ");
                int x = Integer.parseInt(lightParted[0].replace("x=", ""));
                int y = Integer.parseInt(lightParted[1].replace("y=", ""));
                int z = Integer.parseInt(lightParted[2].replace("z=", ""));
                lightManage.add(Optional.of(new BlockPos(x, y, z)));
                i++;
                // Caps the restored entries at 500000.
                if(i >= 500000)
                {
                    break;
                }
            }
        } catch (Exception ignored) {

        }
    }

    public static double distBetweenSq(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Squared Euclidean distance: (0,0,0) to (3,4,0) gives 9 + 16 = 25.
        return Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) + Math.pow(z1 - z2, 2);
    }

    public static double distBetweenSq(BlockPos pos1, BlockPos pos2) {
        return distBetweenSq(pos1.getX(), pos1.getY(), pos1.getZ(), pos2.getX(), pos2.getY(), pos2.getZ());
    }

    public void prebake() {
        prepared.clear();
        int minX = this.getBlockPos().getX() - range;
        int maxX = this.getBlockPos().getX() + range;
        int minY = this.getBlockPos().getY() - range;
        int maxY = this.getBlockPos().getY() + range;
        int minZ = this.getBlockPos().getZ() - range;
        int maxZ = this.getBlockPos().getZ() + range;

        // Candidates lie on a 3-block grid that starts at the cube's corner, and are kept only
        // within Manhattan distance range. Example: range 4 at x 0 gives x values -4, -1 and 2.
        // The offset (-1,-1,2) has distance 4 and is kept; (2,2,2) has distance 6 and is dropped.
        for (int x = minX; x <= maxX; x = x + 3) {
            for (int y = minY; y <= maxY; y = y + 3) {
                for (int z = minZ; z <= maxZ; z = z + 3) {
                    int distance = Math.abs(x - this.getBlockPos().getX()) + Math.abs(y - this.getBlockPos().getY()) + Math.abs(z - this.getBlockPos().getZ());
                    if (distance <= range) {
                        prepared.add(Optional.of(new BlockPos(x, y, z)));
                    }
                }
            }
        }

        for(Optional<BlockPos> pos: prepared)
        {
            // Drops candidates that are unloaded, beyond rangeArea, not empty, or already a light
            // block.
            if(!Objects.requireNonNull(super.getLevel()).isLoaded(pos.get()) || distBetweenSq(pos.get(), getBlockPos()) > rangeArea || !Objects.requireNonNull(super.getLevel()).isEmptyBlock(pos.get()) || isLightBlock(pos.get()))
            {
                toRemove.add(pos);
            }
        }
        for(Optional<BlockPos> pos: toRemove)
        {
            prepared.remove(pos);
        }
        // Leaves toRemove empty for its next use; refreshLights also clears it before use.
        toRemove.clear();
    }
}

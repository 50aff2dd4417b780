/*
 * Runs a Mekanism machine that, while redstone control allows it and its energy buffer covers the
 * configured cost, places the mod's light block in empty positions on a spaced grid within a
 * sphere around itself, and removes those blocks when it switches off. onPowerChange reacts to
 * redstone and tick reacts to energy every RECALC_TICK ticks; both move the shared flags isOn,
 * isPowered, justTurnedOn and wasOnBeforePowerOutage and rewrite the block's ENABLED state.
 * prebake builds the candidate set prepared, and refreshLights walks it with tryAddLight and
 * RaytraceTest. lightManage records the light blocks this entity owns, so removeLights, save and
 * load can find them.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.config.ModConfigs;

import java.util.HashSet;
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
import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.inventory.container.sync.SyncableBoolean;
import mekanism.common.inventory.slot.EnergyInventorySlot;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.interfaces.IRedstoneControl;
import mekanism.common.util.NBTUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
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

public class StandardLightEntity extends TileEntityMekanism
{
   /**
    * Charge slot on the back face; each tick pass moves its contents into energyContainer, either
    * by filling directly or by converting the item.
    */
   @WrappingComputerMethod(wrapper = SpecialComputerMethodWrapper.ComputerIInventorySlotWrapper.class, methodNames = "getEnergyItem", docPlaceholder = "energy slot")
   EnergyInventorySlot energySlot;
   
   /**
    * Input-only buffer created in getInitialEnergyContainers; tick reads and drains it once per
    * pass.
    */
   private MachineEnergyContainer<StandardLightEntity> energyContainer;
   /**
    * Resolved from the block holder in presetVariables, and read by getTier and powerConsumption.
    */
   private StandardLightTier tier;
   /**
    * True while lights are wanted and energy suffices; also synced to an open GUI by
    * addContainerTrackers.
    */
   public boolean isOn = false;
   /**
    * Field distinct from the redstone isPowered() method: it records whether the buffer held at
    * least powerConsumption() at the last tick pass.
    */
   public boolean isPowered = false;
   /**
    * Forces one refreshLights on the next pass even when RECALC_LIGHT_SWITCH limits refreshes;
    * cleared once that refresh runs.
    */
   public boolean justTurnedOn = false;
   /**
    * Marks a light that redstone wants on but that lacks energy; tick switches it on once the
    * buffer covers powerConsumption().
    */
   private boolean wasOnBeforePowerOutage = false;
   private int range;
   /**
    * Square of range, compared against squared distances so no square root is needed; range 5
    * gives 25.
    */
   private int rangeArea;
   /**
    * Counts ticks up to RECALC_TICK, then resets to 0, so the work in tick runs once per
    * RECALC_TICK ticks.
    */
   public long tickCount;
   
   /**
    * Positions where this entity placed a light block and still owns it.
    */
   private final Set<BlockPos> lightManage = new HashSet<BlockPos>();
   /**
    * Candidate grid positions from prebake that were within range and empty or already lit at bake
    * time.
    */
   private final Set<BlockPos> prepared = new HashSet<BlockPos>();
   /**
    * Scratch set shared by prebake, refreshLights and tryAddLight; each clears it before use.
    */
   private final Set<BlockPos> toRemove = new HashSet<BlockPos>();
   
   public StandardLightEntity(Holder<Block> blockProvider, final BlockPos pos, final BlockState state)
   {
      super(blockProvider, pos, state);
      range = (int) getTier().getRange(); 
      rangeArea = range * range;
      onPowerChange();       
   }
   
   public boolean isWasOnBeforePowerOutage() {
       return wasOnBeforePowerOutage;
   }

   public void setWasOnBeforePowerOutage(boolean value) {
       wasOnBeforePowerOutage = value;
   }

   public static final DirectionProperty FACING = BlockStateProperties.FACING;
   public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;
         
   @Override
   public void onPowerChange()
   {
     super.onPowerChange(); // Must be called at the beginning, so things are updated properly.
     // DISABLED always allows; HIGH needs a redstone signal; LOW needs none.
     boolean redstoneAllows = 
         (getControlType() == IRedstoneControl.RedstoneControl.DISABLED) ||
             (getControlType() == IRedstoneControl.RedstoneControl.HIGH && isPowered()) ||
                     (getControlType() == IRedstoneControl.RedstoneControl.LOW && !isPowered());
     
     if (redstoneAllows) {  
         if (getLevel() != null && !getLevel().isClientSide()) {
             setActive(true);
             
             // Only a real off-to-on change acts; a light already on or already waiting for energy
             // is left for tick.
             if (!isOn && !wasOnBeforePowerOutage) {
                 // Handle the block state change, then state change for power. 
                 prebake(); // Ensure prebake() was called.
                 // Starting requires a full pass worth of energy; otherwise the light waits, and
                 // tick turns it on when the buffer refills.
                 if (energyContainer.getEnergy() >= powerConsumption()) {
                     isOn = true;
                     justTurnedOn = true;
                     level.setBlockAndUpdate(worldPosition, getBlockState().setValue(ENABLED, true));
                 } else {
                     wasOnBeforePowerOutage = true; // Wait till we have power again.
                 }
             }   
         } // Not server, ignore.
     } else {
         if (getLevel() != null && !getLevel().isClientSide()) {
             setActive(false);
             
             // Also clears a pending wait, so a light switched off by redstone does not come back
             // when energy returns.
             if (isOn || wasOnBeforePowerOutage) {
                 // Handle the block state change, then state change for power. 
                 prebake(); // Ensure prebake() was called.
                 isOn = false;
                 wasOnBeforePowerOutage = false;
                 level.setBlockAndUpdate(worldPosition, getBlockState().setValue(ENABLED, false));
                 
                 // Cleanup off of tick overhead.
                 if (!lightManage.isEmpty()) {
                     // Light blocks are removed, then their positions return to prepared so a
                     // later refresh can place them again.
                     removeLights();
                     prepared.addAll(lightManage);
                     lightManage.clear();
                 }
             }   
         } // Not server, ignore.
     }
   }
   
   @Nullable
   @Override
   protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
      EnergyContainerHelper builder = EnergyContainerHelper.forSide(this::getDirection);
      // The field is assigned here because getInitialInventory passes energyContainer to the slot,
      // so the energy holder must be built first.
      builder.addContainer(energyContainer = MachineEnergyContainer.input(this, listener));

      return builder.build();
   }
   
   @Nullable
   @Override
   protected IInventorySlotHolder getInitialInventory(IContentsListener listener) {
      InventorySlotHelper builder = InventorySlotHelper.forSide(this::getDirection);
      builder.addSlot(energySlot = EnergyInventorySlot.fillOrConvert(energyContainer, () -> this.getLevel(), listener, 143, 35), RelativeSide.BACK);
      return builder.build();
   }

   public StandardLightTier getTier() {
      return tier;
   }
   
   public long powerConsumption() {
      // The cost grows with the tier's position: BASIC ×1, ADVANCED ×2, ELITE ×3, ULTIMATE ×4;
      // with a config value of 100, ULTIMATE costs 400. The cast to long comes before the
      // multiply.
      return (long) ModConfigs.BASIC_LIGHT_CONSUMPTION * (tier.ordinal() + 1);
   }
   
   @Override
   protected void presetVariables() {
      super.presetVariables();
      tier = Attribute.getTier(getBlockHolder(), StandardLightTier.class);
   }
   
   public void tick() {
      if (level == null || level.isClientSide()) {
         return;
      }
      tickCount++;
      // With RECALC_TICK 20, everything below runs on every twentieth server tick.
      if (tickCount % ModConfigs.RECALC_TICK != 0) return;
      tickCount = 0;
      energySlot.fillContainerOrConvert();
      
      // Fast check, should be OK.
      if (energyContainer.getEnergy() >= powerConsumption()) {          
          // Energy has just become sufficient; a light that was waiting comes back on with a fresh
          // candidate set.
          if (!isPowered) {
              isPowered = true;
              if (wasOnBeforePowerOutage) {
                  isOn = true;
                  justTurnedOn = true;
                  wasOnBeforePowerOutage = false;
                  prebake(); // Ensure prebake() was called.
                  level.setBlockAndUpdate(worldPosition, getBlockState().setValue(ENABLED, true));
              }  
          }
          
          if (isOn) {
              energyContainer.setEnergyPerTick(powerConsumption());
              
              // With RECALC_LIGHT_SWITCH set, lights are recomputed only once after justTurnedOn
              // is set.
              if (!ModConfigs.RECALC_LIGHT_SWITCH || justTurnedOn) {
                  refreshLights();
                  justTurnedOn = false;
              }


              // One powerConsumption() is drawn per pass, not per game tick.
              energyContainer.extract(powerConsumption(), Action.EXECUTE, AutomationType.INTERNAL);
          } else {
              energyContainer.setEnergyPerTick(0);
              
              // Cleanup off of tick overhead.
              if (!lightManage.isEmpty()) {
                  removeLights();
                  prepared.addAll(lightManage);
                  lightManage.clear();
              }
          }
      } else {
          // Energy ran out: a light that was on remembers it, so it returns when the buffer
          // refills.
          if (isPowered) {
              isPowered = false;
              if (isOn) {
                  wasOnBeforePowerOutage = true;
                  isOn = false;
              }

              level.setBlockAndUpdate(worldPosition, getBlockState().setValue(ENABLED, false));
          }
          
          energyContainer.setEnergyPerTick(0);
          
          // Cleanup off of tick overhead.
          if (!lightManage.isEmpty()) {
              removeLights();
              prepared.addAll(lightManage);
              lightManage.clear();
          }
      }      
   }
   
   public boolean isLightBlock(BlockPos pos) {
       return (level != null && (level.getBlockState(pos).getBlock() == ThanasMekanismLights.LIGHT_BLOCK.get()));
   }
   
   private void refreshLights() {      
      
       // Positions in unloaded chunks are skipped without change and are checked again on a later
       // refresh.
       if (level == null) return;
        
       toRemove.clear();
       // For each entry, ensure light level intact OK, recalc OK    
       for (BlockPos pos : prepared) {
           if (!level.hasChunkAt(pos)) continue; // This and below check in removeLights().

           if (lightManage.contains(pos)) {
               if (this.isLightBlock(pos)) {
                   // An owned light that lost line of sight to this entity is taken out of the
                   // world and out of ownership.
                   if (!RaytraceTest(pos, getBlockPos())) {
                      level.removeBlock(pos, false);   
                      lightManage.remove(pos);
                   }
               } else {
                   // The position no longer holds a light block, so ownership is dropped without
                   // touching the world.
                   lightManage.remove(pos); // Remove corrupt. 
               }
           } else {
               tryAddLight(pos);
           }
       }
       
       // Cleanup.
       for (BlockPos pos : toRemove) {
           lightManage.remove(pos);
       }    
   }
   
   private void tryAddLight(BlockPos pos) {
       if (level == null || level.isClientSide()) return;
       
       if (level.isOutsideBuildHeight(pos)) return;
       if (!level.hasChunkAt(pos)) return;

       // A light is placed only within the sphere, in air, and where no light block already
       // exists.
       if (distBetweenSq(pos, getBlockPos()) <= rangeArea &&
           level.isEmptyBlock(pos) && !isLightBlock(pos)) {
           
           if (RaytraceTest(pos, getBlockPos())) {
               // Place the light. UPDATE_ALL updates neighbours and sends the change to clients.
               // Only a successful placement is tracked.
               if (level.setBlock(pos, ThanasMekanismLights.LIGHT_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL)) {
                   lightManage.add(pos);
               }
           } else {
               toRemove.add(pos);
           }
       } else {
           toRemove.add(pos);
       }     
   }
      
   public void removeLights() {
       if (level == null) return;
       // Removes blocks but leaves lightManage untouched; callers clear or filter it afterwards.
       // Lights in unloaded chunks are left in place.
       for (BlockPos rem : lightManage) {
           if (!level.hasChunkAt(rem)) continue;
           if (isLightBlock(rem)) {
              level.removeBlock(rem, false);           
           }
       } 
   }
   
   private boolean RaytraceTest(final BlockPos pos, final BlockPos lightBlockPos) {
       
       if (level == null) return false;
       
       // The ray runs between the block centres of the candidate and this entity, hitting block
       // outlines and ignoring fluids; a fake player supplies the entity context, which needs a
       // server level.
       final ClipContext ctx = new ClipContext(
               new Vec3(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D),
               new Vec3(lightBlockPos.getX() + 0.5D, lightBlockPos.getY() + 0.5D, lightBlockPos.getZ() + 0.5D),
               ClipContext.Block.OUTLINE,
               ClipContext.Fluid.NONE,
               FakePlayerFactory.getMinecraft((ServerLevel) level));
       
       final BlockHitResult rtr = level.clip(ctx);
       final BlockPos hitPos = rtr.getBlockPos();
       final BlockState hitState = level.getBlockState(hitPos);
       
       // Logic.
       if (rtr.getType() == HitResult.Type.MISS) {
           // Structural glass and states whose text contains "reactor" are checked before the
           // see-through list, so they block the ray even where later tests would pass it.
           return true; // Nothing in the way.
       } else if (hitState.is(MekanismBlocks.STRUCTURAL_GLASS) || hitState.toString().contains("reactor")) {
           // False for structural glass and anything
           // with reactor in the name.
           return false;
       } else if (hitPos.equals(lightBlockPos) ||
               level.getBlockState(hitPos).is(ThanasMekanismLights.LIGHT_BLOCK.get())) {
           // Reaching this entity, or stopping on another light block, counts as a clear line.
           return true;
       } else if (hitState.is(Blocks.CHAIN) || hitState.toString().contains("glass") || hitState.is(Blocks.BLACK_STAINED_GLASS) ||
               hitState.is(Blocks.LADDER) || hitState.is(Blocks.SNOW) || hitState.is(Blocks.COBWEB) || 
               hitState.is(Blocks.LECTERN) || hitState.is(Blocks.IRON_BARS)) {
           // Hits on these thin or see-through blocks, or on states whose text contains "glass",
           // still count as a clear line.
           return true;
       } else {
           return false;
       }          
   }
    
    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            // Lights recorded in NBT are taken out of the world, then candidates are rebuilt now
            // that the level is set; a light that was on places them again on its next pass.
            removeLights();
            // Removed lights are no longer owned; those in unloaded chunks stay tracked.
            lightManage.removeIf(level::hasChunkAt);
            // A light that was on before the load is refreshed on its next pass, even with
            // RECALC_LIGHT_SWITCH set.
            justTurnedOn = isOn;
            prebake(); // Ensure prebake() was called.
        }
    }
     
   @Override
   public void saveAdditional(@NotNull CompoundTag nbtTags, @NotNull HolderLookup.Provider provider) {
       super.saveAdditional(nbtTags,provider);
       
       // The byte cast keeps only the low 8 bits, so the range round-trips only for values from 0
       // to 127.
       nbtTags.putByte("range", (byte) range);
       nbtTags.putBoolean("isOn",isOn);
       nbtTags.putBoolean("isPowered", isPowered);
       nbtTags.putBoolean("wasOnBeforePowerOutage", wasOnBeforePowerOutage);
              
       // Each owned position is stored as an x/y/z compound, so removeLights can find these blocks
       // after a reload.
       final ListTag list = new ListTag();

       for (BlockPos pos : lightManage) {
           final CompoundTag posTag = new CompoundTag();
           posTag.putInt("x", pos.getX());
           posTag.putInt("y", pos.getY());
           posTag.putInt("z", pos.getZ());
           list.add(posTag);
       }
       nbtTags.put("lightManagePositions", list);
   }
    
   @Override
   public void loadAdditional(@NotNull CompoundTag nbt, @NotNull HolderLookup.Provider provider) {
       super.loadAdditional(nbt, provider);      
       
       // Ownership comes only from the saved list; without one, the entity owns nothing.
       lightManage.clear();
       
       NBTUtils.setByteIfPresent(nbt, "range", value -> range = value);
       // Each flag is overwritten only when its key is present, so missing keys keep the current
       // values.
       if (nbt.contains("isOn")) {
           isOn = nbt.getBoolean("isOn");
       }
       if (nbt.contains("isPowered")) {
           isPowered = nbt.getBoolean("isPowered");
       }
       if (nbt.contains("wasOnBeforePowerOutage")) {
           wasOnBeforePowerOutage = nbt.getBoolean("wasOnBeforePowerOutage");
       }
       if (nbt.contains("lightManagePositions", Tag.TAG_LIST)) {
           final ListTag list = nbt.getList("lightManagePositions", Tag.TAG_COMPOUND);
           for (int i = 0; i < list.size(); i++) {
               final CompoundTag posTag = list.getCompound(i);
               lightManage.add(new BlockPos(posTag.getInt("x"), posTag.getInt("y"), posTag.getInt("z")));
           }
       } 
   }
   
   /**
    * Squared Euclidean distance; from (0,0,0), (3,4,0) gives 9+16+0 = 25, which is inside range 5.
    */
   public double distBetweenSq(BlockPos pos1, BlockPos pos2) {
       return Math.pow((pos1.getX()-pos2.getX()),2) +
               Math.pow((pos1.getY()-pos2.getY()),2) +
               Math.pow((pos1.getZ()-pos2.getZ()),2);
   }
    
   @Override
   public void addContainerTrackers(MekanismContainer container) {
      super.addContainerTrackers(container);
      // Sends isOn to an open container so the GUI can show the on state.
      container.track(SyncableBoolean.create(() -> isOn, value -> isOn = value));
   }
   
   /**
    * Reports the per-pass draw while on and 0 while off.
    */
   public long getActiveUsage() {
       if (isOn) {
          return powerConsumption();
       } else {
          return 0;
       }
   }
   
   public void prebake() {
       // Recalculate.
       
       // Needs the level, so call this after loading.
       prepared.clear();
       toRemove.clear();
       
       if (level == null) return;
       
       int originX = getBlockPos().getX();
       int originY = getBlockPos().getY();
       int originZ = getBlockPos().getZ();
       
       // The step is SPACER+1 on each axis; with range 4 and SPACER 1, the offsets are
       // -4,-2,0,2,4, giving 125 cube points before the sphere filter.
       for (int x = originX-range;x <= originX+range;x+=ModConfigs.SPACER+1) {
           for (int y = originY-range;y <= originY+range;y+=ModConfigs.SPACER+1) {
               for (int z = originZ-range;z <= originZ+range;z+=ModConfigs.SPACER+1) {
                   final BlockPos targetPos = new BlockPos(x,y,z);
                   if (distBetweenSq(targetPos, getBlockPos()) <= rangeArea) {
                       prepared.add(targetPos); // True list.
                   }
               }
           }
       }

       for (BlockPos pos1 : prepared) {
           // Positions in unloaded chunks stay as candidates; tryAddLight checks them again when
           // they load.
           if (!level.hasChunkAt(pos1)) continue;

           // Out of range or occupied means no-go.

           if (!(distBetweenSq(pos1, getBlockPos()) <= rangeArea &&
                   (level.isEmptyBlock(pos1) || 
                           this.isLightBlock(pos1)))) {
               // This drops blocked positions, including the entity's own position at offset 0;
               // positions holding a light block stay so refreshLights can re-check them.
               toRemove.add(pos1);
           }
       }

       // Remove.
       prepared.removeAll(toRemove);
       toRemove.clear();
   }
}

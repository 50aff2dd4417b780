/* The standard light's tile: power, the lit lattice and its cost, switching off, redstone, saving and the tier upgrade. */
package com.selnenia.thanasmekanismlights.common.block.entity;

import static com.selnenia.thanasmekanismlights.common.StandardLightHost.crouchUse;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.enabled;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.energy;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.lattice;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.List;
import java.util.Set;

import mekanism.api.Action;
import mekanism.common.item.ItemEnergized;
import mekanism.common.registries.MekanismItems;
import mekanism.common.tile.interfaces.IRedstoneControl.RedstoneControl;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each test builds a new level and places one standard light at POS, or one light per tier, and
 * then drives it by ticks, crouch-use, redstone signals and save and reload.
 */
class StandardLightEntityTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    private static Block basic() {
        return BlockRegistry.BASIC_STANDARD_LIGHT.get();
    }

    private static Set<BlockPos> lights(ServerLevel level) {
        // Radius 13 covers the range of 12 of the advanced light with one block of margin, so it
        // also fits the basic range of 8.
        return TestHost.lightsAround(level, POS, 13);
    }

    @Test
    void energyItemInTheSlotChargesTheLight() {
        ServerLevel level = new ServerLevel();
        // The light starts empty, so all of its energy has to come from the tablet in slot 0.
        StandardLightEntity light = place(level, POS, basic(), 0);
        ItemStack tablet = MekanismItems.ENERGY_TABLET.charged(50_000);
        light.getInventorySlots(null).get(0).setStack(tablet);
        level.tick();
        // A single tick moves the basic capacity of 10,000 out of the 50,000 tablet, which leaves
        // 40,000 in the tablet.
        assertEquals(10_000, energy(light));
        assertEquals(40_000, ItemEnergized.getEnergy(tablet));
    }

    @Test
    void outsideEnergyFillsToTheTierCapacityAndUsageGrowsWithTheTier() {
        ServerLevel level = new ServerLevel();
        List<Block> tiers = List.of(basic(), BlockRegistry.ADVANCED_STANDARD_LIGHT.get(),
                BlockRegistry.ELITE_STANDARD_LIGHT.get(), BlockRegistry.ULTIMATE_STANDARD_LIGHT.get());
        // The capacities are 10,000 times (i+1) squared, that is 10,000, 40,000, 90,000 and
        // 160,000.
        long[] capacity = {10_000, 40_000, 90_000, 160_000};
        for (int i = 0; i < 4; i++) {
            // The lights stand 100 blocks apart so that their lattices and energy never touch each
            // other.
            BlockPos pos = new BlockPos(i * 100, 64, 0);
            StandardLightEntity light = place(level, pos, tiers.get(i), 0);
            // The return value is the part that was not taken; for basic it is 1,000,000 - 10,000
            // = 990,000.
            assertEquals(1_000_000 - capacity[i], light.insertEnergy(1_000_000, Direction.NORTH, Action.EXECUTE));
            crouchUse(level, pos);
            level.tick();
            long before = energy(light);
            level.tick();
            // The second tick is measured so that switching on is already done; the expected draw
            // per tick is 120, 240, 360 and 480 for the four tiers.
            assertEquals(120L * (i + 1), before - energy(light));
        }
    }

    @Test
    void switchedOnBasicLightFillsTheStep3LatticeInRangeAndDraws120JPerTick() {
        ServerLevel level = new ServerLevel();
        StandardLightEntity light = place(level, POS, basic(), 10_000);
        crouchUse(level, POS);
        level.tick();
        assertTrue(enabled(level, POS));
        // A switched-on basic light fills the range-8 lattice after a single tick.
        assertEquals(lattice(POS, 8), lights(level));
        long before = energy(light);
        level.tick();
        assertEquals(120, before - energy(light));
    }

    @Test
    void tooLittleEnergyForAWholeRecalcIntervalKeepsItOff() {
        ServerLevel level = new ServerLevel();
        // 1,199 is one short of a ten-tick interval at 120 per tick, which would be 1,200.
        StandardLightEntity light = place(level, POS, basic(), 120 * 10 - 1);
        crouchUse(level, POS);
        level.tick(3);
        assertFalse(enabled(level, POS));
        assertEquals(Set.of(), lights(level));
        // Across three ticks the light stays off and none of the 1,199 is spent.
        assertEquals(1199, energy(light));
        light.insertEnergy(1, null, Action.EXECUTE);
        level.tick();
        // With the one extra unit the store reaches 1,200, and the light switches on at the next
        // tick.
        assertTrue(enabled(level, POS));
    }

    @Test
    void switchingOffOrRunningOutOfEnergyRemovesEveryLight() {
        ServerLevel level = new ServerLevel();
        place(level, POS, basic(), 10_000);
        crouchUse(level, POS);
        level.tick();
        crouchUse(level, POS);
        level.tick();
        assertFalse(enabled(level, POS));
        assertEquals(Set.of(), lights(level));

        ServerLevel drained = new ServerLevel();
        // Exactly one interval's worth: the light stays lit for 10 ticks at 120 each, and at the
        // 11th tick it can no longer pay, so it goes dark.
        place(drained, POS, basic(), 1200);
        crouchUse(drained, POS);
        drained.tick(10);
        assertFalse(lights(drained).isEmpty());
        drained.tick();
        assertFalse(enabled(drained, POS));
        assertEquals(Set.of(), lights(drained));
    }

    @Test
    void redstoneHighAndPulseLightOnlyWithASignalLowOnlyWithout() {
        // Each mode gets a fresh level, so a signal or switch state left over from one mode cannot
        // carry into the next.
        for (RedstoneControl mode : List.of(RedstoneControl.HIGH, RedstoneControl.PULSE, RedstoneControl.LOW)) {
            ServerLevel level = new ServerLevel();
            StandardLightEntity light = place(level, POS, basic(), 10_000);
            light.setControlType(mode);
            crouchUse(level, POS);
            // HIGH and PULSE are both expected to light only while a signal is present, and LOW
            // only while there is none.
            boolean high = mode != RedstoneControl.LOW;
            level.tick();
            // Before any signal, only LOW lets the switched-on light shine.
            assertEquals(!high, enabled(level, POS), mode.name());
            level.setSignal(POS, true);
            level.tick();
            assertEquals(high, enabled(level, POS), mode.name());
            level.setSignal(POS, false);
            level.tick();
            assertEquals(!high, enabled(level, POS), mode.name());
        }
    }

    @Test
    void saveAndReloadBringsBackTheSwitchAndAdoptsTheLitLattice() {
        ServerLevel level = new ServerLevel();
        place(level, POS, basic(), 10_000);
        crouchUse(level, POS);
        level.tick();
        ServerLevel loaded = level.saveAndReload();
        // After the reload the switch and the lattice must be back after one tick, and the
        // crouch-use that follows must clear every cell, which shows the reloaded tile took over
        // the lights already in the level.
        loaded.tick();
        assertTrue(enabled(loaded, POS));
        assertEquals(lattice(POS, 8), lights(loaded));
        crouchUse(loaded, POS);
        loaded.tick();
        assertEquals(Set.of(), lights(loaded));
    }

    @Test
    void tileSavedWithOlderKeysLoadsSwitchedOn() {
        ServerLevel level = new ServerLevel();
        StandardLightEntity light = place(level, POS, basic(), 0);
        HolderLookup.Provider provider = level.registryAccess();
        // The old-format tag is made from a current save by swapping the current switch key for
        // the older keys.
        CompoundTag old = light.saveWithoutMetadata(provider);
        old.remove("switchedOn");
        old.putBoolean("isOn", true);
        old.putInt("range", 8);
        CompoundTag resaved = BlockEntity.loadStatic(POS, level.getBlockState(POS), old, provider).saveWithoutMetadata(provider);
        assertTrue(resaved.getBoolean("switchedOn"));
        // The older range key is read as litRange, and litSpacer comes out as 2 even though the
        // old tag had no spacer key at all.
        assertEquals(8, resaved.getInt("litRange"));
        assertEquals(2, resaved.getInt("litSpacer"));

        CompoundTag outage = light.saveWithoutMetadata(provider);
        outage.remove("switchedOn");
        // The older outage flag also loads the light as switched on.
        outage.putBoolean("wasOnBeforePowerOutage", true);
        assertTrue(((StandardLightEntity) BlockEntity.loadStatic(POS, level.getBlockState(POS), outage, provider)).isSwitchedOn());
    }

    @Test
    void tierInstallerMakesAnAdvancedLightKeepingEnergySlotItemSwitchAndRedstoneMode() {
        ServerLevel level = new ServerLevel();
        // 5,000 is below the basic capacity and far below the advanced one, so the whole amount
        // has to survive the upgrade.
        StandardLightEntity light = place(level, POS, basic(), 5_000);
        ItemStack tablet = MekanismItems.ENERGY_TABLET.charged(3_000);
        light.getInventorySlots(null).get(0).setStack(tablet);
        light.setControlType(RedstoneControl.LOW);
        crouchUse(level, POS);
        Player player = new Player("Owner");
        ItemStack installer = new ItemStack(MekanismItems.BASIC_TIER_INSTALLER);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false);
        // The installer is used directly on the light, which turns the basic block into the
        // advanced one in place.
        MekanismItems.BASIC_TIER_INSTALLER.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, installer, hit));

        assertTrue(level.getBlockState(POS).is(BlockRegistry.ADVANCED_STANDARD_LIGHT.get()));
        StandardLightEntity upgraded = (StandardLightEntity) level.getBlockEntity(POS);
        assertEquals(5_000, energy(upgraded));
        assertTrue(ItemStack.matches(tablet, upgraded.getInventorySlots(null).get(0).getStack()));
        assertTrue(upgraded.isSwitchedOn());
        assertEquals(RedstoneControl.LOW, upgraded.getControlType());
        level.tick();
        // With LOW and no signal the upgraded light shines, and it fills the advanced range-12
        // lattice after a single tick.
        assertEquals(lattice(POS, 12), lights(level));
    }
}

/*
 * The light multiblock at work: it lights the area around it from its master casing, pays per
 * interval, answers shift-use and redstone, spreads settings to its casings, and keeps its range,
 * on/off and lights through a break and a reload.
 */
package com.selnenia.thanasmekanismlights.common.block.entity;

import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.CENTER;
import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.LEDS;
import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.MASTER;
import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.MIN;
import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.PORT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.block.HighDensityLedArray;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.multiblock.LightStructure;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import mekanism.api.Action;
import mekanism.api.security.SecurityMode;
import mekanism.common.tile.interfaces.IRedstoneControl.RedstoneControl;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every test builds the same 5x5x5 structure from LightStructure, either just formed or already
 * emitting, and reads the lights around CENTER and the lit state of the three LED arrays.
 */
class LightCasingEntityTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * A cube of radius 12 covers the range of 10 used here with some margin on every side.
     */
    private static Set<BlockPos> lights(ServerLevel level) {
        return TestHost.lightsAround(level, CENTER, 12);
    }

    private static List<Boolean> leds(ServerLevel level) {
        // Gives the LIT value of each LED array in the order of LEDS, so a fully lit structure
        // reads as three trues.
        return Arrays.stream(LEDS).map(pos -> level.getBlockState(pos).getValue(HighDensityLedArray.LIT)).toList();
    }

    private static LightCasingEntity casing(ServerLevel level, BlockPos pos) {
        return (LightCasingEntity) level.getBlockEntity(pos);
    }

    /**
     * A new player starts with nothing in hand, so this is the shift-use with an empty hand.
     */
    private static void shiftUse(ServerLevel level, BlockPos pos) {
        Player player = new Player("Switcher");
        player.setShiftKeyDown(true);
        TestHost.use(level, player, pos);
    }

    @Test
    void rangeTenLightsTheLatticeWhereRaysReachInsideAndPaysOneInterval() {
        ServerLevel level = new ServerLevel();
        LightCasingEntity port = LightStructure.formed(level);
        port.insertEnergy(1_000_000, null, Action.EXECUTE);
        LightMultiblockData data = port.getMultiblock();
        data.setCurrentRange(10);
        // The usage of 530 per tick at range 10 makes one interval of ten ticks cost 5,300.
        assertEquals(530, data.getEnergyUsage());
        level.tick(9);
        // After only nine ticks the energy has already dropped by ten ticks' worth, which shows
        // that the interval's cost is taken as a whole rather than tick by tick.
        assertEquals(1_000_000 - 10 * 530, data.getEnergy());
        Set<BlockPos> lights = lights(level);
        for (BlockPos light : lights) {
            int dx = light.getX() - CENTER.getX();
            int dy = light.getY() - CENTER.getY();
            int dz = light.getZ() - CENTER.getZ();
            // Each lit cell must sit on the step-3 grid that starts at CENTER minus 10 and must
            // lie within distance 10. For example, dx = -1 gives (-1+10)%3 = 0, which passes,
            // while dx = -12 gives -2%3 = -2, which fails.
            assertTrue((dx + 10) % 3 == 0 && (dy + 10) % 3 == 0 && (dz + 10) % 3 == 0 && dx * dx + dy * dy + dz * dz <= 100, light::toString);
        }
        // The cavity's lattice cell, and one beyond the glass face.
        assertTrue(lights.containsAll(List.of(CENTER.offset(-1, -1, -1), CENTER.offset(5, -1, -1))), lights::toString);
        // Two blocks out from the middle of the -x face and of the bottom face.
        assertFalse(lights.contains(CENTER.offset(-4, -1, -1)));
        // Both of these cells lie on the grid and within range, so only the rays failing to pass
        // the -x face and the bottom face can keep them dark, while the cell past the glass face
        // is lit.
        assertFalse(lights.contains(CENTER.offset(-1, -4, -1)));
        assertEquals(List.of(true, true, true), leds(level));
    }

    @Test
    void lightsOnlyWithAWholeIntervalsCostStored() {
        ServerLevel level = new ServerLevel();
        // 5,299 is one short of the 5,300 that an interval costs at range 10, so nothing lights
        // and nothing is charged.
        LightCasingEntity port = LightStructure.emitting(level, 5_299);
        assertEquals(Set.of(), lights(level));
        assertEquals(List.of(false, false, false), leds(level));
        // The stored energy is left untouched, so no partial interval is ever paid.
        assertEquals(5_299, port.getMultiblock().getEnergy());
        port.insertEnergy(1, null, Action.EXECUTE);
        // The one extra unit makes exactly 5,300, so one interval is paid in full, which leaves 0,
        // and the area lights up.
        level.tick(10);
        assertFalse(lights(level).isEmpty());
        assertEquals(0, port.getMultiblock().getEnergy());
    }

    @Test
    void shiftUseWithEmptyHandSwitchesOffAndOn() {
        ServerLevel level = new ServerLevel();
        LightCasingEntity port = LightStructure.emitting(level, 1_000_000);
        Set<BlockPos> lit = lights(level);
        // MIN.offset(2,0,2) is the casing in the middle of the bottom face.
        shiftUse(level, MIN.offset(2, 0, 2));
        // enabled drops at the moment of use, before any tick, while the lights and LEDs only
        // clear over the ticks that follow.
        assertFalse(port.getMultiblock().enabled);
        level.tick(10);
        assertEquals(Set.of(), lights(level));
        assertEquals(List.of(false, false, false), leds(level));
        shiftUse(level, MIN.offset(2, 0, 2));
        level.tick(10);
        // Switching back on must restore exactly the same set of cells as before.
        assertEquals(lit, lights(level));
        assertEquals(List.of(true, true, true), leds(level));
    }

    @Test
    void redstoneLowSetOnOneCasingReachesAllAndASignalOnAnotherStopsIt() {
        ServerLevel level = new ServerLevel();
        LightCasingEntity port = LightStructure.emitting(level, 1_000_000);
        // Setting LOW on a single casing must copy the mode to every location of the multiblock,
        // as the loop below checks.
        casing(level, MIN.offset(4, 0, 0)).setControlType(RedstoneControl.LOW);
        for (BlockPos pos : port.getMultiblock().locations) {
            assertEquals(RedstoneControl.LOW, casing(level, pos).getControlType(), pos::toString);
        }
        // The signal is put on a different casing, and because LOW lights only without a signal, a
        // signal on any casing turns the whole structure dark.
        level.setSignal(MIN.offset(0, 4, 4), true);
        level.tick(10);
        assertEquals(Set.of(), lights(level));
        assertEquals(List.of(false, false, false), leds(level));
    }

    @Test
    void securityModeSetOnOneCasingReachesAll() {
        ServerLevel level = new ServerLevel();
        LightCasingEntity port = LightStructure.formed(level);
        // Security follows the same rule as redstone control: a mode set on one casing reaches
        // every location.
        casing(level, MIN.offset(4, 0, 0)).getSecurity().setMode(SecurityMode.PRIVATE);
        for (BlockPos pos : port.getMultiblock().locations) {
            assertEquals(SecurityMode.PRIVATE, casing(level, pos).getSecurity().getMode(), pos::toString);
        }
    }

    /** A casing, then the master, whose replacement must take the range from the other casings. */
    @Test
    void brokenItsLightsGoAndPlacedBackItLightsAgainAtTheSameRange() {
        ServerLevel level = new ServerLevel();
        LightStructure.emitting(level, 1_000_000);
        Set<BlockPos> lit = lights(level);
        // Each pass expects the structure to be unformed and dark one tick after the break, and
        // then formed, enabled, at range 10 and lighting the same cells once the casing is put
        // back.
        for (BlockPos broken : List.of(MIN.offset(4, 0, 0), MASTER)) {
            level.removeBlock(broken, false);
            level.tick();
            assertFalse(casing(level, PORT).getMultiblock().isFormed());
            assertEquals(Set.of(), lights(level));
            assertEquals(List.of(false, false, false), leds(level));
            level.setBlockAndUpdate(broken, BlockRegistry.LIGHT_CASING.get().defaultBlockState());
            // The test waits two ticks after placing the casing before it checks that the
            // structure has formed again and lights once more.
            level.tick(2);
            LightMultiblockData data = casing(level, PORT).getMultiblock();
            assertTrue(data.isFormed() && data.enabled);
            assertEquals(10, data.currentRange);
            assertEquals(lit, lights(level));
        }
    }

    @Test
    void switchedOffAndBrokenItFormsAgainSwitchedOff() {
        ServerLevel level = new ServerLevel();
        LightStructure.emitting(level, 1_000_000);
        // The port is itself a casing of the structure, so shift-using it switches the whole
        // multiblock off.
        shiftUse(level, PORT);
        level.tick(10);
        level.removeBlock(MASTER, false);
        level.tick();
        level.setBlockAndUpdate(MASTER, BlockRegistry.LIGHT_CASING.get().defaultBlockState());
        // A single tick after the master returns, the structure must be formed again but still
        // off, with range 10 kept and no lights.
        level.tick();
        LightMultiblockData data = casing(level, PORT).getMultiblock();
        assertTrue(data.isFormed());
        assertFalse(data.enabled);
        assertEquals(10, data.currentRange);
        assertEquals(Set.of(), lights(level));
    }

    @Test
    void saveAndReloadKeepsRangeOnOffAndLights() {
        ServerLevel level = new ServerLevel();
        LightStructure.emitting(level, 1_000_000);
        Set<BlockPos> lit = lights(level);
        // The reload gives back a new level, and only that level is ticked from here on.
        ServerLevel loaded = level.saveAndReload();
        loaded.tick(10);
        LightMultiblockData data = casing(loaded, PORT).getMultiblock();
        assertTrue(data.isFormed() && data.enabled);
        assertEquals(10, data.currentRange);
        assertEquals(lit, lights(loaded));

        // The second round checks that the off state survives a save and reload too, and not only
        // the on state.
        shiftUse(loaded, PORT);
        loaded.tick(10);
        ServerLevel again = loaded.saveAndReload();
        again.tick(10);
        data = casing(again, PORT).getMultiblock();
        assertFalse(data.enabled);
        assertEquals(10, data.currentRange);
        assertEquals(Set.of(), lights(again));
    }

    @Test
    void reloadedWithoutEnergyForTheNextIntervalItGoesDark() {
        ServerLevel level = new ServerLevel();
        // 5,300 is exactly one interval at range 10; as the earlier test shows, paying it leaves
        // 0, so after the reload the next interval cannot be paid and the structure is dark after
        // one tick.
        LightStructure.emitting(level, 5_300);
        ServerLevel loaded = level.saveAndReload();
        loaded.tick();
        assertEquals(Set.of(), lights(loaded));
        assertEquals(List.of(false, false, false), leds(loaded));
    }

    @Test
    void reloadedWithACasingMissingItsLightsStayThroughTheGraceTimeThenGo() {
        ServerLevel level = new ServerLevel();
        LightStructure.emitting(level, 1_000_000);
        Set<BlockPos> lit = lights(level);
        ServerLevel loaded = level.saveAndReload();
        // The casing is removed on the freshly loaded level before that level has ticked even
        // once.
        loaded.removeBlock(MIN.offset(4, 0, 0), false);
        // For 100 ticks the cells stay lit while the LEDs are already off, and on the 101st tick
        // the cells go, so the grace time measured here is 100 ticks.
        loaded.tick(100);
        assertEquals(lit, lights(loaded));
        assertEquals(List.of(false, false, false), leds(loaded));
        loaded.tick();
        assertEquals(Set.of(), lights(loaded));
    }
}

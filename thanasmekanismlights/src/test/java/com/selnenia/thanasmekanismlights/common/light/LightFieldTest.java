/* A standard light's field: sight through stone and glass, only air cells, cells that open later, blocks set in lit cells, and unloaded chunks. */
package com.selnenia.thanasmekanismlights.common.light;

import static com.selnenia.thanasmekanismlights.common.StandardLightHost.crouchUse;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LightFieldTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Every test here searches for lights around the light's own position with a search size of 9.
     */
    private static Set<BlockPos> lights(ServerLevel level) {
        return TestHost.lightsAround(level, POS, 9);
    }

    @Test
    void noLightBehindStoneSomeBehindGlassAndOnlyInAir() {
        ServerLevel level = new ServerLevel();
        // Builds two 17 by 17 walls spanning y and z from -8 to 8: stone at x = 3 and glass at x =
        // -3.
        for (int y = -8; y <= 8; y++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlockAndUpdate(POS.offset(3, y, z), Blocks.STONE.defaultBlockState());
                level.setBlockAndUpdate(POS.offset(-3, y, z), Blocks.GLASS.defaultBlockState());
            }
        }
        // A glass block one diagonal step from the light fills a cell that would otherwise be lit.
        BlockPos glassCell = POS.offset(1, 1, 1);
        level.setBlockAndUpdate(glassCell, Blocks.GLASS.defaultBlockState());
        place(level, POS, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 10_000);
        crouchUse(level, POS);
        level.tick();
        Set<BlockPos> lights = lights(level);
        // Cells at x = 1 are lit, but none lie beyond the stone wall. Some lie past the glass
        // wall, so sight passes through glass and not stone. The glass cell itself stays unlit
        // because lights go only into air.
        assertTrue(lights.stream().anyMatch(p -> p.getX() == 1));
        assertTrue(lights.stream().noneMatch(p -> p.getX() > 3));
        assertTrue(lights.stream().anyMatch(p -> p.getX() < -3));
        assertFalse(lights.contains(glassCell));

        // Once the glass is gone the cell is open air, and ten ticks later a recalculation has lit
        // it.
        level.removeBlock(glassCell, false);
        level.tick(10);
        assertTrue(lights(level).contains(glassCell));
    }

    @Test
    void blocksSetInLitCellsStayThroughRecalculationAndSwitchingOff() {
        ServerLevel level = new ServerLevel();
        place(level, POS, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 10_000);
        crouchUse(level, POS);
        level.tick();
        // Both cells start lit. Each is then overwritten as a player would place a block, one
        // before waiting through recalculations and one before switching off.
        BlockPos recalculated = POS.offset(1, 1, 1);
        BlockPos switchedOff = POS.offset(-2, 1, 1);
        assertTrue(lights(level).containsAll(Set.of(recalculated, switchedOff)));
        level.setBlockAndUpdate(recalculated, Blocks.GLASS.defaultBlockState());
        // Twenty ticks span at least one recalculation, and the glass placed in a lit cell is
        // still there afterwards.
        level.tick(20);
        assertTrue(level.getBlockState(recalculated).is(Blocks.GLASS));
        level.setBlockAndUpdate(switchedOff, Blocks.STONE.defaultBlockState());
        // Switching off clears every light around the light, yet the stone placed in a formerly
        // lit cell survives.
        crouchUse(level, POS);
        level.tick();
        assertEquals(Set.of(), lights(level));
        assertTrue(level.getBlockState(switchedOff).is(Blocks.STONE));
    }

    /** Refreshed after forgetPlaced, before a new bake: no light where rays cross an unloaded chunk. */
    @Test
    void refreshBeforeTheNextBakeStillWaitsForUnloadedChunks() {
        ServerLevel level = new ServerLevel();
        BlockPos center = new BlockPos(8, 64, 8);
        // Drives a LightField directly: it is configured with the centre for all four positions,
        // prepared with 24 and 7, and made to forget its placed lights, all before refresh.
        LightField field = new LightField();
        field.configure(level, center, center, center, center);
        field.prepare(24, 7);
        field.forgetPlaced();
        // Chunk (1, 0) covers x 16 to 31 and z 0 to 15 with 16-block chunks. The cell 16 blocks
        // along z is reached through loaded chunks and is lit. The cell at (24, 64, 24) runs
        // diagonally past the unloaded chunk's corner and stays dark.
        level.setChunkLoaded(1, 0, false);
        field.refresh();
        Set<BlockPos> lights = TestHost.lightsAround(level, center, 16);
        assertTrue(lights.contains(center.offset(0, 0, 16)));
        assertFalse(lights.contains(center.offset(16, 0, 16)));
    }
}

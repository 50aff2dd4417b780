/* Energy from outside enters a light multiblock through its input port only. */
package com.selnenia.thanasmekanismlights.common.block.entity;

import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.MIN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.multiblock.LightStructure;

import mekanism.api.Action;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Forms a whole structure and then offers energy both to a plain casing and to the port.
 */
class HighWattageInputPortEntityTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void portFillsTheStructureBufferAndACasingTakesNone() {
        ServerLevel level = new ServerLevel();
        LightCasingEntity port = LightStructure.formed(level);
        // MIN is a corner casing of the same formed structure, not the port that formed() returns.
        LightCasingEntity casing = (LightCasingEntity) level.getBlockEntity(MIN);
        // insertEnergy returns the part that was not taken, so all 500 come back from the casing
        // and the shared buffer stays at 0.
        assertEquals(500, casing.insertEnergy(500, null, Action.EXECUTE));
        assertEquals(0, port.getMultiblock().getEnergy());
        // The buffer size is 125 blocks, the 5x5x5 structure, times 50,000 per block, which gives
        // 6,250,000.
        long buffer = 125 * 50_000L;
        // Offering the full buffer plus 1,000 hands back exactly the 1,000 surplus and fills the
        // buffer to the brim.
        assertEquals(1_000, port.insertEnergy(buffer + 1_000, null, Action.EXECUTE));
        assertEquals(buffer, port.getMultiblock().getEnergy());
    }
}

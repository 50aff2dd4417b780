/* The registry of light fields: a light switched off keeps the lights another light still sees. */
package com.selnenia.thanasmekanismlights.common.light;

import static com.selnenia.thanasmekanismlights.common.StandardLightHost.crouchUse;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LightRegistryTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void switchingOneOfTwoOverlappingLightsOffKeepsTheLightsTheOtherSees() {
        ServerLevel level = new ServerLevel();
        // Two basic lights six blocks apart on x. A search of size 12 around the middle point
        // covers both fields.
        BlockPos other = new BlockPos(6, 64, 0);
        BlockPos switched = new BlockPos(0, 64, 0);
        BlockPos middle = new BlockPos(3, 64, 0);
        place(level, other, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 10_000);
        crouchUse(level, other);
        level.tick();
        // Snapshot of what the other light alone lights, taken before the second light is placed.
        Set<BlockPos> otherLights = TestHost.lightsAround(level, middle, 12);
        place(level, switched, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 10_000);
        crouchUse(level, switched);
        level.tick();
        // With both lights on, the overlapping fields light strictly more cells than the first
        // light did alone.
        assertTrue(TestHost.lightsAround(level, middle, 12).size() > otherLights.size());

        // Switching the second light off again restores exactly the snapshot. Cells that both
        // lights lit stay lit because the other light still sees them, and only the cells it alone
        // saw go away.
        crouchUse(level, switched);
        level.tick();
        assertEquals(otherLights, TestHost.lightsAround(level, middle, 12));
    }
}

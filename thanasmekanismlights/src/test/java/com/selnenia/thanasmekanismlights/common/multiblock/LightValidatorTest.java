/* Which shells form a light multiblock, and what a player is told when one does not. */
package com.selnenia.thanasmekanismlights.common.multiblock;

import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.LEDS;
import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.MIN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.lang.ThanasMekanismLightsLang;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LightValidatorTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Reads the multiblock data through whichever casing sits at pos. For shells that failed to
     * form, the data still exists but reports not formed.
     */
    private static LightMultiblockData dataAt(ServerLevel level, BlockPos pos) {
        return ((LightCasingEntity) level.getBlockEntity(pos)).getMultiblock();
    }

    @Test
    void fiveCubeWithPortGlassAndThreeLedsForms() {
        ServerLevel level = new ServerLevel();
        // The standard 5 by 5 by 5 cube, with its port, glass face and three LEDs, after one tick.
        LightMultiblockData data = LightStructure.formed(level).getMultiblock();
        assertTrue(data.isFormed());
        // Sizes come back in the order length, height, width. With every side 5 the range cap is
        // 64.
        assertEquals(List.of(5, 5, 5), List.of(data.length(), data.height(), data.width()));
        assertEquals(3, data.ledCount);
        assertEquals(64, data.maxLightRange);
    }

    /** Sides of 3 and 9 are in range, and the range cap comes from the shortest side. */
    @Test
    void sizeLimitsAreInclusiveAndCapFollowsShortestSide() {
        ServerLevel level = new ServerLevel();
        // Builds a shell 9 long, 3 high and 5 wide. Height 3 leaves a single interior layer at y =
        // 1, where the one LED sits.
        LightStructure.build(level, MIN, 9, 3, 5, true, MIN.offset(1, 1, 1));
        level.tick();
        LightMultiblockData data = dataAt(level, MIN);
        assertTrue(data.isFormed());
        assertEquals(List.of(9, 3, 5), List.of(data.length(), data.height(), data.width()));
        // The shortest side here is 3, and the cap drops to 32 from the 5-cube's 64.
        assertEquals(32, data.maxLightRange);
    }

    @Test
    void missingLedsOrPortIsToldToThePlayer() {
        ServerLevel level = new ServerLevel();
        // The cube at MIN has a port but no LEDs. The cube at x = 20 has an LED but no port.
        LightStructure.build(level, MIN, 5, 5, 5, true);
        BlockPos other = new BlockPos(20, 64, 0);
        LightStructure.build(level, other, 5, 5, 5, false, other.offset(1, 1, 1));
        level.tick();
        Player player = new Player("Builder");
        // The same player uses each shell in turn and gets one message per use, so the expected
        // messages follow the order of use: no LEDs first, then no port.
        TestHost.use(level, player, MIN);
        TestHost.use(level, player, other);
        assertFalse(dataAt(level, MIN).isFormed());
        assertFalse(dataAt(level, other).isFormed());
        assertEquals(List.of(ThanasMekanismLightsLang.MULTIBLOCK_NO_LEDS.translate().getString(),
                        ThanasMekanismLightsLang.MULTIBLOCK_NO_PORT.translate().getString()),
                player.messages.stream().map(Component::getString).toList());
    }

    @Test
    void stoneInsideOrShellTenLongDoesNotForm() {
        ServerLevel level = new ServerLevel();
        LightStructure.build(level, MIN, 5, 5, 5, true, LEDS);
        // Stone inside an otherwise complete cube blocks forming. The second shell is 10 long, one
        // past the inclusive limit of 9.
        level.setBlockAndUpdate(MIN.offset(1, 1, 1), Blocks.STONE.defaultBlockState());
        BlockPos longMin = new BlockPos(20, 64, 0);
        LightStructure.build(level, longMin, 10, 5, 5, true, longMin.offset(1, 1, 1));
        level.tick();
        assertFalse(dataAt(level, MIN).isFormed());
        assertFalse(dataAt(level, longMin).isFormed());
    }
}

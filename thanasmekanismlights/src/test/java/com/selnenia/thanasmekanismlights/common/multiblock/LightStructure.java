/*
 * Test helper: builds a light multiblock block by block as a player would, and brings the standard
 * 5x5x5 one to emitting at range 10.
 */
package com.selnenia.thanasmekanismlights.common.multiblock;

import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import mekanism.api.Action;
import mekanism.common.registries.MekanismBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class LightStructure {
    /** Low corner of the standard structure; its centre is CENTER. */
    public static final BlockPos MIN = new BlockPos(0, 64, 0);
    public static final BlockPos CENTER = MIN.offset(2, 2, 2);
    /** The input port, top centre. */
    public static final BlockPos PORT = MIN.offset(2, 4, 2);
    /** The lowest casing, which becomes master. */
    public static final BlockPos MASTER = MIN;
    /** Three LEDs in a column, off the step-3 lattice, so the cavity's lattice cell stays open. */
    public static final BlockPos[] LEDS = {MIN.offset(3, 1, 3), MIN.offset(3, 2, 3), MIN.offset(3, 3, 3)};

    private LightStructure() {
    }

    /**
     * A shell of casings from min, sx by sy by sz, structural glass filling the +x face inside its
     * rim, an input port at the top centre if asked, and LED arrays at the given positions.
     */
    public static void build(Level level, BlockPos min, int sx, int sy, int sz, boolean port, BlockPos... leds) {
        for (int x = 0; x < sx; x++) {
            for (int y = 0; y < sy; y++) {
                for (int z = 0; z < sz; z++) {
                    boolean shell = x == 0 || x == sx - 1 || y == 0 || y == sy - 1 || z == 0 || z == sz - 1;
                    boolean glass = x == sx - 1 && y > 0 && y < sy - 1 && z > 0 && z < sz - 1;
                    if (shell) {
                        Block block = glass ? MekanismBlocks.STRUCTURAL_GLASS.get() : BlockRegistry.LIGHT_CASING.get();
                        level.setBlockAndUpdate(min.offset(x, y, z), block.defaultBlockState());
                    }
                }
            }
        }
        if (port) {
            level.setBlockAndUpdate(min.offset(sx / 2, sy - 1, sz / 2), BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK.get().defaultBlockState());
        }
        for (BlockPos led : leds) {
            level.setBlockAndUpdate(led, BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.get().defaultBlockState());
        }
    }

    /** The standard structure at MIN, formed. */
    public static LightCasingEntity formed(ServerLevel level) {
        build(level, MIN, 5, 5, 5, true, LEDS);
        level.tick();
        return (LightCasingEntity) level.getBlockEntity(PORT);
    }

    /**
     * The standard structure, fed the given energy through its port, range 10, ticked to game time
     * 10: one recalculation since the range was set.
     */
    public static LightCasingEntity emitting(ServerLevel level, long energy) {
        LightCasingEntity port = formed(level);
        port.insertEnergy(energy, null, Action.EXECUTE);
        port.getMultiblock().setCurrentRange(10);
        level.tick(9);
        return port;
    }
}

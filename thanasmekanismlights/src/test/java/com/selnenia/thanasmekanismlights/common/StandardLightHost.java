/*
 * Test helper for the standard light tests: the host placing a charged light, a player crouch-using
 * it, and the step-3 lattice a light at range r is meant to fill in open air.
 */
package com.selnenia.thanasmekanismlights.common;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.block.StandardLight;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;

import java.util.HashSet;
import java.util.Set;

import mekanism.api.Action;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public final class StandardLightHost {
    private StandardLightHost() {
    }

    /** The host sets the light block at pos and feeds it energy from outside. */
    public static StandardLightEntity place(ServerLevel level, BlockPos pos, Block light, long energy) {
        level.setBlockAndUpdate(pos, light.defaultBlockState());
        StandardLightEntity tile = (StandardLightEntity) level.getBlockEntity(pos);
        tile.insertEnergy(energy, null, Action.EXECUTE);
        return tile;
    }

    public static void crouchUse(ServerLevel level, Player player, BlockPos pos) {
        player.setShiftKeyDown(true);
        TestHost.use(level, player, pos);
    }

    public static void crouchUse(ServerLevel level, BlockPos pos) {
        crouchUse(level, new Player("Owner"), pos);
    }

    public static boolean enabled(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(StandardLight.ENABLED);
    }

    public static long energy(StandardLightEntity tile) {
        return tile.getEnergyContainer(0, null).getEnergy();
    }

    /** Cells at center - range + 3k on every axis, within range of the center (SPACER 2), but not the light's own cell. */
    public static Set<BlockPos> lattice(BlockPos center, int range) {
        Set<BlockPos> cells = new HashSet<>();
        for (int x = -range; x <= range; x += 3) {
            for (int y = -range; y <= range; y += 3) {
                for (int z = -range; z <= range; z += 3) {
                    if (x * x + y * y + z * z <= range * range && (x | y | z) != 0) {
                        cells.add(center.offset(x, y, z));
                    }
                }
            }
        }
        return cells;
    }
}

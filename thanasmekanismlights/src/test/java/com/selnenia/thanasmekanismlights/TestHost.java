/*
 * Test helper: starts the mod once as the loader does and offers the host actions the tests share.
 */
package com.selnenia.thanasmekanismlights;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class TestHost {
    private TestHost() {
    }

    public static void start() {
        ModLoader.load(Dist.CLIENT, ThanasMekanismLights.class, ThanasMekanismLightsClient.class);
    }

    /** A player using the block at pos with what it holds in the main hand, as the game handles it. */
    public static InteractionResult use(Level level, Player player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        return ServerPlayerGameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND, hit);
    }

    /** Every light block within the cube of the given radius around center. */
    public static Set<BlockPos> lightsAround(Level level, BlockPos center, int radius) {
        Set<BlockPos> lights = new HashSet<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (level.getBlockState(pos).is(ThanasMekanismLights.LIGHT_BLOCK.get())) {
                        lights.add(pos);
                    }
                }
            }
        }
        return lights;
    }
}

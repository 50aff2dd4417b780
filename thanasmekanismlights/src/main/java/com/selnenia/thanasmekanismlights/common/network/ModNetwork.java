/*
 * Registers the one client-to-server payload, which asks to change a light multiblock's range, and
 * handles it on the server. The handler runs on the main thread and applies the request only when
 * the sender still has a light casing's menu open at the payload's position and that structure is
 * formed.
 */
package com.selnenia.thanasmekanismlights.common.network;

import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;

import mekanism.common.inventory.container.tile.MekanismTileContainer;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all mod payloads and provides handlers.
 */
public final class ModNetwork {

    private ModNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version string; both sides must register the same one.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                SetLightRangePayload.TYPE,
                SetLightRangePayload.STREAM_CODEC,
                ModNetwork::handleSetRange
        );
    }

    private static void handleSetRange(SetLightRangePayload payload, IPayloadContext context) {
        // Payload handlers run off the main thread, so the world is read and changed inside
        // enqueueWork.
        context.enqueueWork(() -> {
            Player player = context.player();
            AbstractContainerMenu menu = player.containerMenu;
            // Validate that the player still has the expected container open
            if (menu instanceof MekanismTileContainer<?> container) {
                TileEntityMekanism tile = container.getTileEntity();
                if (tile instanceof LightCasingEntity casing) {
                    // Matching the position keeps a request aimed at another structure from
                    // reaching this one. The range itself is clamped later by setCurrentRange, so
                    // values outside 0..max are stored as the nearest bound.
                    if (casing.getBlockPos().equals(payload.pos())) {
                        LightMultiblockData data = casing.getMultiblock();
                        if (data.isFormed()) {
                            data.setCurrentRange(payload.range());
                        }
                    }
                }
            }
        });
    }
}

/*
 * Stand-in for NeoForge's PacketDistributor: sending to the server encodes the payload with its
 * registered codec, decodes it on the other side and hands it to the handler, the local player
 * being the sender. Server and client are one process here, so the queued work runs at once.
 */
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload each : payloads) {
            deliver(each);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_SERVER.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        Player sender = Minecraft.getInstance().player;
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}

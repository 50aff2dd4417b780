/*
 * Network payload that carries a block position and a light range between the sides, identified by
 * a fixed custom payload type.
 */
package com.selnenia.thanasmekanismlights.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetLightRangePayload(BlockPos pos, int range) implements CustomPacketPayload {
	
	public static final Type<SetLightRangePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("thanasmekanismlights", "set_light_range"));
	
	/**
	 * Writes the position first and then the range as a variable-length int; decoding reads them
	 * back in the same order and builds the record through its constructor.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SetLightRangePayload> STREAM_CODEC = StreamCodec.composite(
    		BlockPos.STREAM_CODEC, SetLightRangePayload::pos,
    		ByteBufCodecs.VAR_INT, SetLightRangePayload::range,
            SetLightRangePayload::new
    );
	
	/**
	 * Returns the shared TYPE constant that identifies this payload.
	 */
	@Override
    public Type<SetLightRangePayload> type() {
        return TYPE;
    }	
}

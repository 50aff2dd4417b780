/* Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the reads and writes the codecs use. */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] readable = new byte[0];
    private int readIndex;

    public void writeByte(int value) {
        out.write(value);
        readable = out.toByteArray();
    }

    public int readByte() {
        if (readIndex >= readable.length) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return readable[readIndex++];
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift) & 0xFF);
        }
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | (readByte() & 0xFF);
        }
        return value;
    }

    /** Seven bits a byte, low bits first, the high bit marking that more follow. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            if (shift >= 28) {
                throw new IllegalStateException("VarInt too big");
            }
        }
    }

    public int readableBytes() {
        return readable.length - readIndex;
    }
}

/* Stand-in for Mekanism's SyncableLong: a long read on the server and written on the client. */
package mekanism.common.inventory.container.sync;

import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

public final class SyncableLong implements ISyncableData {
    private final LongSupplier getter;
    private final LongConsumer setter;

    private SyncableLong(LongSupplier getter, LongConsumer setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public static SyncableLong create(LongSupplier getter, LongConsumer setter) {
        return new SyncableLong(getter, setter);
    }
}

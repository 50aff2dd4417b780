/*
 * One field registered in the LightRegistry: its center, the emitter that owns it, the range and
 * spacer it is lit with and the bounds of the emitter's structure. covers tells whether a cell is on
 * this field's lattice and inside its sphere.
 */
package com.selnenia.thanasmekanismlights.common.light;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public record LightSource(BlockPos center, BlockPos emitter, int range, int spacer, BlockPos min, BlockPos max) {

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("center", center.asLong());
        tag.putLong("emitter", emitter.asLong());
        tag.putInt("range", range);
        tag.putInt("spacer", spacer);
        tag.putLong("min", min.asLong());
        tag.putLong("max", max.asLong());
        return tag;
    }

    public static LightSource load(CompoundTag tag) {
        return new LightSource(BlockPos.of(tag.getLong("center")), BlockPos.of(tag.getLong("emitter")), tag.getInt("range"),
                tag.getInt("spacer"), BlockPos.of(tag.getLong("min")), BlockPos.of(tag.getLong("max")));
    }

    /**
     * Whether the cell is one LightField bakes for this range and spacer: offset from center minus
     * range by a multiple of the step on every axis, and within range of the center.
     */
    public boolean covers(BlockPos pos) {
        int step = Math.max(1, spacer + 1);
        long dx = pos.getX() - center.getX();
        long dy = pos.getY() - center.getY();
        long dz = pos.getZ() - center.getZ();
        return Math.floorMod(dx + range, step) == 0 && Math.floorMod(dy + range, step) == 0 && Math.floorMod(dz + range, step) == 0
                && dx * dx + dy * dy + dz * dz <= (long) range * range;
    }
}

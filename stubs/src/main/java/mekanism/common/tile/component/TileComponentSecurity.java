/* Stand-in for Mekanism's TileComponentSecurity: a tile's owner and security mode. */
package mekanism.common.tile.component;

import java.util.UUID;

import mekanism.api.security.SecurityMode;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class TileComponentSecurity implements ITileComponent {
    private final TileEntityMekanism tile;
    private UUID ownerUUID;
    private SecurityMode mode = SecurityMode.PUBLIC;

    public TileComponentSecurity(TileEntityMekanism tile) {
        this.tile = tile;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID owner) {
        ownerUUID = owner;
        tile.markForSave();
    }

    public SecurityMode getMode() {
        return mode;
    }

    /** A change tells the tile, which may pass it on. */
    public void setMode(SecurityMode newMode) {
        if (mode != newMode) {
            SecurityMode old = mode;
            mode = newMode;
            tile.onSecurityChanged(old, newMode);
            tile.markForSave();
        }
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider provider) {
        if (tag.contains("securityMode")) {
            mode = SecurityMode.valueOf(tag.getString("securityMode"));
        }
        ownerUUID = tag.contains("owner") ? UUID.fromString(tag.getString("owner")) : null;
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("securityMode", mode.name());
        if (ownerUUID != null) {
            tag.putString("owner", ownerUUID.toString());
        }
    }
}

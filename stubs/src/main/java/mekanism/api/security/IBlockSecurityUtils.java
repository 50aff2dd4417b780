/*
 * Stand-in for Mekanism's IBlockSecurityUtils: whether a player may use a secured block; a
 * refused player is told so.
 */
package mekanism.api.security;

import mekanism.common.MekanismLang;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface IBlockSecurityUtils {
    IBlockSecurityUtils INSTANCE = new IBlockSecurityUtils() {
    };

    /** Anyone may use a public block or one without an owner; otherwise only the owner (no trust lists here). */
    default boolean canAccess(Player player, Level level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityMekanism tile) || !tile.hasSecurity()) {
            return true;
        }
        return tile.getSecurity().getMode() == SecurityMode.PUBLIC || tile.getSecurity().getOwnerUUID() == null
                || tile.getSecurity().getOwnerUUID().equals(player.getUUID());
    }

    default boolean canAccessOrDisplayError(Player player, Level level, BlockPos pos) {
        if (canAccess(player, level, pos)) {
            return true;
        }
        player.displayClientMessage(MekanismLang.NO_ACCESS.translate(), true);
        return false;
    }
}

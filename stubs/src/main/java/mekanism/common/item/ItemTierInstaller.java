/*
 * Stand-in for Mekanism's tier installer: used on a block of its from-tier that can be upgraded,
 * it takes the tile's upgrade data, puts the next tier's block in its place and hands the data to
 * the new tile.
 */
package mekanism.common.item;

import mekanism.api.security.IBlockSecurityUtils;
import mekanism.api.tier.BaseTier;
import mekanism.common.block.attribute.AttributeTier;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.content.blocktype.BlockType;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.upgrade.IUpgradeData;
import mekanism.common.util.WorldUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemTierInstaller extends Item {
    private final BaseTier fromTier;
    private final BaseTier toTier;

    public ItemTierInstaller(BaseTier fromTier, BaseTier toTier, Properties properties) {
        super(properties);
        this.fromTier = fromTier;
        this.toTier = toTier;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        BlockType type = BlockType.get(state.getBlock());
        AttributeUpgradeable upgradeable = type == null ? null : type.get(AttributeUpgradeable.class);
        AttributeTier<?> tier = type == null ? null : type.get(AttributeTier.class);
        if (upgradeable == null || tier == null || tier.tier().getBaseTier() != fromTier) {
            return InteractionResult.PASS;
        }
        BlockState upgraded = upgradeable.upgradeResult(state);
        TileEntityMekanism tile = WorldUtils.getTileEntity(TileEntityMekanism.class, level, pos);
        if (upgraded == null || BlockType.get(upgraded.getBlock()).get(AttributeTier.class).tier().getBaseTier() != toTier) {
            return InteractionResult.PASS;
        }
        if (tile == null || !IBlockSecurityUtils.INSTANCE.canAccessOrDisplayError(context.getPlayer(), level, pos)) {
            return InteractionResult.FAIL;
        }
        IUpgradeData data = tile.getUpgradeData(level.registryAccess());
        if (data == null) {
            return InteractionResult.FAIL;
        }
        level.setBlockAndUpdate(pos, upgraded);
        TileEntityMekanism upgradedTile = WorldUtils.getTileEntity(TileEntityMekanism.class, level, pos);
        upgradedTile.parseUpgradeData(level.registryAccess(), data);
        upgradedTile.markForSave();
        // The installer is used up every time, where Mekanism does not consume it for a player in
        // creative mode.
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}

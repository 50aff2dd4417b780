/* Stand-in for Minecraft's BlockPlaceContext: where a block goes and how the placer looks. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    /** The clicked block itself when it is air, otherwise the cell in front of the clicked face. */
    @Override
    public BlockPos getClickedPos() {
        BlockPos clicked = super.getClickedPos();
        return getLevel().isEmptyBlock(clicked) ? clicked : clicked.relative(getClickedFace());
    }

    public Direction getHorizontalDirection() {
        return getPlayer().getDirection();
    }

    public Direction getNearestLookingVerticalDirection() {
        return getPlayer().getXRot() < 0 ? Direction.UP : Direction.DOWN;
    }
}

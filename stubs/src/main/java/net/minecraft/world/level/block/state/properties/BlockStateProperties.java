/* Stand-in for Minecraft's BlockStateProperties: the shared properties the mod uses. */
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final DirectionProperty FACING = new DirectionProperty("facing");
    public static final BooleanProperty ENABLED = new BooleanProperty("enabled");
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    private BlockStateProperties() {
    }
}

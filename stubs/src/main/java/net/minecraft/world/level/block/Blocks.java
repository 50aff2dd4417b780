/* Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, and what a scene needs in the way. */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Each entry is a plain Block with no states or behaviour of its own, whereas the game uses
 * subclasses for most of these, so its ladder has a facing and its lectern a block entity.
 */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission().air().noLootTable());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of().noOcclusion());
    public static final Block CHAIN = register("chain", BlockBehaviour.Properties.of().noOcclusion());
    public static final Block LADDER = register("ladder", BlockBehaviour.Properties.of().noOcclusion());
    public static final Block SNOW = register("snow", BlockBehaviour.Properties.of());
    public static final Block COBWEB = register("cobweb", BlockBehaviour.Properties.of().noCollission());
    public static final Block LECTERN = register("lectern", BlockBehaviour.Properties.of().noOcclusion());
    public static final Block IRON_BARS = register("iron_bars", BlockBehaviour.Properties.of().noOcclusion());

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Block(properties));
    }
}

/* Stand-in for Mekanism's MekanismBlocks: the Mekanism blocks the mod names, registered as the game starts. */
package mekanism.common.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import mekanism.common.registration.impl.BlockRegistryObject;

public final class MekanismBlocks {
    public static final BlockRegistryObject<Block, BlockItem> STRUCTURAL_GLASS = register("structural_glass");

    private MekanismBlocks() {
    }

    private static BlockRegistryObject<Block, BlockItem> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mekanism", name);
        // In this stub, structural glass is a plain Block with no tile, written straight into the
        // registries when the class loads. Mekanism's is a tile-bearing block registered through
        // its deferred register.
        Block block = BuiltInRegistries.BLOCK.register(id, new Block(BlockBehaviour.Properties.of().noOcclusion()));
        BlockItem item = BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        return new BlockRegistryObject<>(id, () -> block, () -> item);
    }
}

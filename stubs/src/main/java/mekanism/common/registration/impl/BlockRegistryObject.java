/* Stand-in for Mekanism's BlockRegistryObject: a registered block and its item. */
package mekanism.common.registration.impl;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.level.block.Block;

public class BlockRegistryObject<BLOCK extends Block, ITEM extends Item> implements Holder<Block>, ItemLike {
    private final ResourceLocation id;
    private final Supplier<BLOCK> block;
    private final Supplier<ITEM> item;

    public BlockRegistryObject(ResourceLocation id, Supplier<BLOCK> block, Supplier<ITEM> item) {
        this.id = id;
        this.block = block;
        this.item = item;
    }

    public ResourceLocation getId() {
        return id;
    }

    public BLOCK get() {
        return block.get();
    }

    public BLOCK getBlock() {
        return block.get();
    }

    public ITEM getItem() {
        return item.get();
    }

    @Override
    public Block value() {
        return block.get();
    }

    @Override
    public Item asItem() {
        return item.get();
    }
}

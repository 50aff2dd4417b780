/* Stand-in for Mekanism's BlockDeferredRegister: registers each block together with its item. */
package mekanism.common.registration.impl;

import java.util.Collection;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BlockDeferredRegister {
    private final DeferredRegister<Block> blocks;
    private final DeferredRegister<Item> items;

    public BlockDeferredRegister(String modid) {
        blocks = DeferredRegister.create(BuiltInRegistries.BLOCK, modid);
        items = DeferredRegister.create(BuiltInRegistries.ITEM, modid);
    }

    public <BLOCK extends Block, ITEM extends Item> BlockRegistryObject<BLOCK, ITEM> register(String name, Supplier<? extends BLOCK> blockSupplier,
            BiFunction<BLOCK, Item.Properties, ITEM> itemCreator) {
        DeferredHolder<Block, BLOCK> block = blocks.register(name, blockSupplier);
        DeferredHolder<Item, ITEM> item = items.register(name, () -> itemCreator.apply(block.get(), new Item.Properties()));
        return new BlockRegistryObject<>(block.getId(), block, item);
    }

    /** The blocks, in the order they were named. */
    public Collection<DeferredHolder<Block, ? extends Block>> getPrimaryEntries() {
        return blocks.getEntries();
    }

    public void register(IEventBus bus) {
        blocks.register(bus);
        items.register(bus);
    }
}

/* Stand-in for Mekanism's TileEntityTypeDeferredRegister: block entity types built with their blocks and tickers. */
package mekanism.common.registration.impl;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class TileEntityTypeDeferredRegister {
    private final DeferredRegister<BlockEntityType<?>> types;

    public TileEntityTypeDeferredRegister(String modid) {
        types = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, modid);
    }

    /** The type takes the block's registry name. */
    public <BE extends BlockEntity> TileEntityTypeBuilder<BE> mekBuilder(BlockRegistryObject<?, ?> block, BlockEntityType.BlockEntitySupplier<? extends BE> factory) {
        return new TileEntityTypeBuilder<>(block, factory);
    }

    public void register(IEventBus bus) {
        types.register(bus);
    }

    public class TileEntityTypeBuilder<BE extends BlockEntity> {
        private final BlockRegistryObject<?, ?> block;
        private final BlockEntityType.BlockEntitySupplier<? extends BE> factory;
        private BlockEntityTicker<BE> clientTicker;
        private BlockEntityTicker<BE> serverTicker;

        TileEntityTypeBuilder(BlockRegistryObject<?, ?> block, BlockEntityType.BlockEntitySupplier<? extends BE> factory) {
            this.block = block;
            this.factory = factory;
        }

        public TileEntityTypeBuilder<BE> clientTicker(BlockEntityTicker<BE> ticker) {
            clientTicker = ticker;
            return this;
        }

        public TileEntityTypeBuilder<BE> serverTicker(BlockEntityTicker<BE> ticker) {
            serverTicker = ticker;
            return this;
        }

        public TileEntityTypeRegistryObject<BE> build() {
            return new TileEntityTypeRegistryObject<>(types.register(block.getId().getPath(), () -> new BlockEntityType<BE>(factory, Set.of(block.get()))),
                    clientTicker, serverTicker);
        }
    }
}

/* Stand-in for Mekanism's BlockTypeTile: a block type with a block entity, built through its builder. */
package mekanism.common.content.blocktype;

import java.util.function.LongSupplier;
import java.util.function.Supplier;

import mekanism.api.Upgrade;
import mekanism.api.text.ILangEntry;
import mekanism.api.tier.ITier;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.block.attribute.AttributeGui;
import mekanism.common.block.attribute.AttributeMultiblock;
import mekanism.common.registration.impl.ContainerTypeRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tile.base.TileEntityMekanism;

public class BlockTypeTile<TILE extends TileEntityMekanism> extends BlockType {
    private final Supplier<TileEntityTypeRegistryObject<TILE>> tileType;

    public BlockTypeTile(Supplier<TileEntityTypeRegistryObject<TILE>> tileType, ILangEntry description) {
        super(description);
        this.tileType = tileType;
    }

    public TileEntityTypeRegistryObject<TILE> getTileType() {
        return tileType.get();
    }

    public static class BlockTileBuilder<TILE extends TileEntityMekanism> {
        private final BlockTypeTile<TILE> holder;

        private BlockTileBuilder(BlockTypeTile<TILE> holder) {
            this.holder = holder;
        }

        public static <TILE extends TileEntityMekanism> BlockTileBuilder<TILE> createBlock(Supplier<TileEntityTypeRegistryObject<TILE>> tileType, ILangEntry description) {
            return new BlockTileBuilder<>(new BlockTypeTile<>(tileType, description));
        }

        public BlockTileBuilder<TILE> withGui(Supplier<? extends ContainerTypeRegistryObject<?>> containerType) {
            return withGui(containerType, null);
        }

        public BlockTileBuilder<TILE> withGui(Supplier<? extends ContainerTypeRegistryObject<?>> containerType, ILangEntry title) {
            return with(new AttributeGui(containerType, title));
        }

        public BlockTileBuilder<TILE> with(Attribute... attributes) {
            for (Attribute attribute : attributes) {
                holder.add(attribute);
            }
            return this;
        }

        @SafeVarargs
        public final BlockTileBuilder<TILE> without(Class<? extends Attribute>... attributes) {
            for (Class<? extends Attribute> attribute : attributes) {
                holder.remove(attribute);
            }
            return this;
        }

        public BlockTileBuilder<TILE> withEnergyConfig(LongSupplier usage, LongSupplier capacity) {
            return with(new AttributeEnergy(usage, capacity));
        }

        /** Upgrade cards are not modelled by this stand-in; the list is accepted as given. */
        public BlockTileBuilder<TILE> withSupportedUpgrades(Upgrade... upgrades) {
            return this;
        }

        /** No computer mod runs on this host, so there is nothing to expose the block to. */
        public BlockTileBuilder<TILE> withComputerSupport(String name) {
            return this;
        }

        /**
         * Like the one-argument form, this stub keeps nothing, where Mekanism records the
         * tier-prefixed name for computer integration.
         */
        public BlockTileBuilder<TILE> withComputerSupport(ITier tier, String name) {
            return this;
        }

        public BlockTileBuilder<TILE> externalMultiblock() {
            return with(new AttributeMultiblock(false));
        }

        public BlockTileBuilder<TILE> internalMultiblock() {
            return with(new AttributeMultiblock(true));
        }

        public BlockTypeTile<TILE> build() {
            return holder;
        }
    }
}

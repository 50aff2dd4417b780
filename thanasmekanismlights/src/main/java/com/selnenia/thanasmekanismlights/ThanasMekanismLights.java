/*
 * Entry point of the mod. Its constructor puts every register on the mod bus: the light block that
 * fields place, the items, the blocks with their items, block entity types, menu types and the
 * creative tab; it adds the payload registration, reads the config and creates the multiblock
 * manager. getTileEntityAt is the lookup the blocks use for their tiles.
 */
package com.selnenia.thanasmekanismlights;

import com.selnenia.thanasmekanismlights.common.block.LightBlock;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockManager;
import com.selnenia.thanasmekanismlights.common.network.ModNetwork;
import com.selnenia.thanasmekanismlights.common.registry.BlockEntityTypeRegistry;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;
import com.selnenia.thanasmekanismlights.common.registry.ContainerTypeRegistry;
import com.selnenia.thanasmekanismlights.common.registry.ItemRegistry;
import com.selnenia.thanasmekanismlights.config.ModConfigs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Optional;

import mekanism.common.util.WorldUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(ThanasMekanismLights.MODID)
public class ThanasMekanismLights {
    public static final String MODID = "thanasmekanismlights";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, MODID);
    /**
     * Items of the main class; the creative tab lists them after ItemRegistry's. The light block
     * has no item, so nothing is listed from here.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MODID);

    public static final DeferredHolder<Block, LightBlock> LIGHT_BLOCK = BLOCKS.register("light_block", LightBlock::new);

    public ThanasMekanismLights(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BlockRegistry.BLOCKS.register(modEventBus);
        BlockEntityTypeRegistry.BLOCK_ENTITY_TYPES.register(modEventBus);
        ContainerTypeRegistry.CONTAINER_TYPES.register(modEventBus);
        ItemRegistry.ITEMS.register(modEventBus);
        ItemRegistry.ModItemTab.CREATIVE_MODE_TABS.register(modEventBus);
        modEventBus.addListener(ModNetwork::register);
        try {
            ModConfigs.registerConfigs();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the " + MODID + " config", e);
        }
        LightMultiblockManager.init();
    }

    /** The tile at pos when it is of the given class. */
    public static <T> Optional<T> getTileEntityAt(Level level, BlockPos pos, Class<T> type) {
        return Optional.ofNullable(WorldUtils.getTileEntity(type, level, pos));
    }
}

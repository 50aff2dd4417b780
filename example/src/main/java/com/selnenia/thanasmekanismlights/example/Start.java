/*
 * The start: does the host's part and no more. It loads the mod as the loader would (mod bus,
 * the @Mod class and the client entry, registration fired), prints what was registered, then runs
 * one short scene for the standard light and one for the light multiblock in a server level, and
 * prints the JEI information page.
 */
package com.selnenia.thanasmekanismlights.example;

import com.selnenia.thanasmekanismlights.ThanasMekanismLights;
import com.selnenia.thanasmekanismlights.ThanasMekanismLightsClient;
import com.selnenia.thanasmekanismlights.common.block.entity.LightCasingEntity;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;
import com.selnenia.thanasmekanismlights.common.registry.ItemRegistry;

import java.util.List;

import mekanism.api.Action;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.registries.MekanismItems;
import mezz.jei.library.JeiHost;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod on the client side, then reads the global registries by namespace, so every step
 * after the load depends on what it registered. Each scene builds its own fresh ServerLevel,
 * places blocks with setBlockAndUpdate, reaches block entities through getBlockEntity and advances
 * time with tick. countLights then counts the mod's light blocks in a cube around a centre. use
 * sends a right-click through ServerPlayerGameMode with the player's main hand, aimed at a block's
 * top face. The JEI step reads the first text line of the first page, so it needs at least one
 * page with text.
 */
public final class Start {
    /**
     * Ids whose namespace equals this count as the mod's own; printOwn and the menu loop both
     * filter on it.
     */
    private static final String MODID = ThanasMekanismLights.MODID;

    private Start() {
    }

    public static void main(String[] args) {
        // Must come first: every lookup below reads entries that this load registers.
        ModLoader.load(Dist.CLIENT, ThanasMekanismLights.class, ThanasMekanismLightsClient.class);
        printOwn("Blocks", BuiltInRegistries.BLOCK);
        printOwn("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        System.out.println("Menu types:");
        BuiltInRegistries.MENU.entries().forEach((id, type) -> {
            if (id.getNamespace().equals(MODID)) {
                System.out.println("  " + id + (MenuScreens.isBound(type) ? " -> screen bound" : " -> no screen"));
            }
        });
        CreativeModeTab tab = ItemRegistry.ModItemTab.MEKT_ITEM_TAB.get();
        // getDisplayItems is only filled by buildContents, so reading it before this call would
        // not show the tab's items.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        System.out.println("Creative tab " + tab.getDisplayName().getString() + ": " + tab.getDisplayItems());

        standardLightScene();
        multiblockScene();

        // Pages come from plugins in the mod's package; get(0) on an empty page list or empty text
        // list throws.
        List<JeiHost.InfoPage> pages = JeiHost.loadPlugins("com.selnenia.thanasmekanismlights");
        System.out.println("JEI info page for " + pages.stream().map(page -> page.ingredient().asItem()).toList() + ": "
                + pages.get(0).text().get(0).getString());
    }

    private static void printOwn(String title, Registry<?> registry) {
        System.out.println(title + ":");
        registry.entries().keySet().stream().filter(id -> id.getNamespace().equals(MODID)).forEach(id -> System.out.println("  " + id));
    }

    /** A basic light in open air, charged, switched on by crouch-use and ticked. */
    private static void standardLightScene() {
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        // Placing the block creates its StandardLightEntity, which the cast on the next line
        // relies on.
        level.setBlockAndUpdate(pos, BlockRegistry.BASIC_STANDARD_LIGHT.get().defaultBlockState());
        StandardLightEntity light = (StandardLightEntity) level.getBlockEntity(pos);
        // Charged with EXECUTE before the switch-on, so the light has stored energy to run on.
        light.insertEnergy(10_000, null, Action.EXECUTE);
        Player player = new Player("Example");
        // Crouching makes the use below the crouch-use that switches the light on.
        player.setShiftKeyDown(true);
        use(level, player, pos);
        // Five ticks let the light run before its light blocks are counted.
        level.tick(5);
        // Radius 20 scans a 41x41x41 cube around the light; the remaining energy is read from the
        // container at index 0.
        System.out.println("Standard light: " + countLights(level, pos, 20) + " light blocks, "
                + light.getEnergyContainer(0, null).getEnergy() + " J left");
    }

    /** A 5x5x5 structure with a glass face and three LED arrays, fed through its port. */
    private static void multiblockScene() {
        ServerLevel level = new ServerLevel();
        BlockPos min = new BlockPos(100, 64, 100);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                for (int z = 0; z < 5; z++) {
                    // True when any coordinate is 0 or 4: the 98 outer positions of the 5x5x5
                    // cube, leaving the 27 inside positions empty.
                    boolean shell = x == 0 || x == 4 || y == 0 || y == 4 || z == 0 || z == 4;
                    // The x = 4 face without its edges, y and z in 1..3: nine glass blocks; every
                    // other shell position gets light casing.
                    boolean glassFace = x == 4 && y > 0 && y < 4 && z > 0 && z < 4;
                    Block block = !shell ? null : glassFace ? MekanismBlocks.STRUCTURAL_GLASS.get() : BlockRegistry.LIGHT_CASING.get();
                    if (block != null) {
                        level.setBlockAndUpdate(min.offset(x, y, z), block.defaultBlockState());
                    }
                }
            }
        }
        // (2,4,2) is the centre of the top face, so the port replaces the casing placed there.
        BlockPos port = min.offset(2, 4, 2);
        level.setBlockAndUpdate(port, BlockRegistry.HIGH_WATTAGE_INPUT_PORT_BLOCK.get().defaultBlockState());
        // Three arrays in a row along x at y = 1, z = 1, on the inside floor against the z = 0
        // wall.
        for (int x = 1; x <= 3; x++) {
            level.setBlockAndUpdate(min.offset(x, 1, 1), BlockRegistry.HIGH_DENSITY_LED_ARRAY_BLOCK.get().defaultBlockState());
        }
        // The port entity is read and its multiblock used right after this tick, so the structure
        // has to be in place by then.
        level.tick();
        LightCasingEntity casing = (LightCasingEntity) level.getBlockEntity(port);
        casing.insertEnergy(1_000_000, null, Action.EXECUTE);
        // Asks for range 10; the printed maxLightRange shows the cap the structure allows.
        casing.getMultiblock().setCurrentRange(10);
        level.tick(10);
        LightMultiblockData data = casing.getMultiblock();
        // Radius 12 around the inside centre (2,2,2) scans a 25x25x25 cube.
        System.out.println("Light multiblock: " + data.length() + "x" + data.height() + "x" + data.width() + ", " + data.ledCount
                + " LED arrays, range cap " + data.maxLightRange + ", " + countLights(level, min.offset(2, 2, 2), 12) + " light blocks");
    }

    private static void use(ServerLevel level, Player player, BlockPos pos) {
        // Aims at the centre of the block, on its top face.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // Goes through the game-mode path so the block's own use handling runs with the main-hand
        // stack.
        ServerPlayerGameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND, hit);
    }

    private static int countLights(ServerLevel level, BlockPos center, int radius) {
        int count = 0;
        // The scan covers (2r+1)^3 positions: radius 20 checks 68,921, radius 12 checks 15,625.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // Only the mod's LIGHT_BLOCK counts; casing, glass, arrays and the light
                    // itself do not.
                    if (level.getBlockState(center.offset(x, y, z)).is(ThanasMekanismLights.LIGHT_BLOCK.get())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}

/* The standard light block: placing, rotating and mirroring, the crouch-use switch behind security, and breaking. */
package com.selnenia.thanasmekanismlights.common.block;

import static com.selnenia.thanasmekanismlights.common.StandardLightHost.crouchUse;
import static com.selnenia.thanasmekanismlights.common.StandardLightHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.util.Set;

import mekanism.api.security.SecurityMode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs placement and the block state transforms on item and state level, and runs use and break
 * through a level seeded with one stone block.
 */
class StandardLightTest {
    /**
     * Placements are aimed at this stone block, so each light ends up in the neighbouring cell on
     * the face that was hit.
     */
    private static final BlockPos STONE = new BlockPos(0, 64, 0);

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /** The player uses a basic light item on the given face of the stone block; returns where it went. */
    private static BlockPos placeOn(ServerLevel level, Player player, Direction face) {
        ItemStack stack = new ItemStack(BlockRegistry.BASIC_STANDARD_LIGHT.get());
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(STONE), face, STONE, false);
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit)));
        // For example, with the stone at (0,64,0), NORTH gives (0,64,-1) and DOWN gives (0,63,0).
        return STONE.relative(face);
    }

    @Test
    void placingFacesAsPlacementSaysStartsOffAndRotateMirrorKeepEnabled() {
        ServerLevel level = new ServerLevel();
        level.setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
        Player player = new Player("Placer");
        // The look direction changes between the two placements, but both expect FACING to equal
        // the clicked face.
        player.setRot(0, 0);
        BlockState side = level.getBlockState(placeOn(level, player, Direction.NORTH));
        assertEquals(Direction.NORTH, side.getValue(StandardLight.FACING));
        assertFalse(side.getValue(StandardLight.ENABLED));
        // A negative pitch in Minecraft means looking upward, yet the light placed under the stone
        // must still face DOWN.
        player.setRot(0, -60);
        BlockState below = level.getBlockState(placeOn(level, player, Direction.DOWN));
        assertEquals(Direction.DOWN, below.getValue(StandardLight.FACING));
        assertFalse(below.getValue(StandardLight.ENABLED));

        // ENABLED is set to true first, so a rotate or mirror that rebuilt the state with the
        // default false value would show up in the assertions.
        BlockState lit = side.setValue(StandardLight.ENABLED, true);
        BlockState rotated = lit.rotate(Rotation.CLOCKWISE_90);
        // CLOCKWISE_90 turns NORTH into EAST, and LEFT_RIGHT flips the z axis, so NORTH becomes
        // SOUTH.
        assertEquals(Direction.EAST, rotated.getValue(StandardLight.FACING));
        assertTrue(rotated.getValue(StandardLight.ENABLED));
        BlockState mirrored = lit.mirror(Mirror.LEFT_RIGHT);
        assertEquals(Direction.SOUTH, mirrored.getValue(StandardLight.FACING));
        assertTrue(mirrored.getValue(StandardLight.ENABLED));
    }

    @Test
    void crouchUseTogglesTheSwitchButAStrangerIsRefusedByAPrivateLight() {
        ServerLevel level = new ServerLevel();
        level.setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
        Player owner = new Player("Owner");
        BlockPos pos = placeOn(level, owner, Direction.UP);
        StandardLightEntity light = (StandardLightEntity) level.getBlockEntity(pos);
        // The owner placed the light, so after it turns PRIVATE the owner's use below succeeds and
        // the stranger's use is refused.
        light.getSecurity().setMode(SecurityMode.PRIVATE);

        Player stranger = new Player("Stranger");
        crouchUse(level, stranger, pos);
        assertFalse(light.isSwitchedOn());
        // The refusal leaves the switch off and sends the stranger exactly one chat message.
        assertEquals(1, stranger.messages.size());
        crouchUse(level, owner, pos);
        assertTrue(light.isSwitchedOn());
        // No menu is open afterwards, so a crouch-use only flips the switch and does not open the
        // light's screen.
        assertNull(owner.containerMenu);
        // A second crouch-use turns the light off again, which shows that use toggles the switch
        // rather than only setting it.
        crouchUse(level, owner, pos);
        assertFalse(light.isSwitchedOn());
    }

    @Test
    void breakingALightRemovesItsLightsButNotThoseTheOtherLightSees() {
        ServerLevel level = new ServerLevel();
        // The two lights are 6 apart, and the box of radius 12 around (3,64,0) spans x from -9 to
        // 15, which covers both basic lattices of range 8 (x from -8 to 14).
        BlockPos kept = new BlockPos(6, 64, 0);
        BlockPos broken = new BlockPos(0, 64, 0);
        place(level, kept, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 10_000);
        crouchUse(level, kept);
        level.tick();
        // This is a snapshot of the first light's cells, taken before the second light exists.
        Set<BlockPos> keptLights = TestHost.lightsAround(level, new BlockPos(3, 64, 0), 12);
        place(level, broken, BlockRegistry.BASIC_STANDARD_LIGHT.get(), 10_000);
        crouchUse(level, broken);
        level.tick();
        // The gap of 6 is a multiple of 3, so both lattices sit on the same grid and share cells
        // where their spheres overlap; breaking the second light must keep exactly those shared
        // cells.
        assertTrue(TestHost.lightsAround(level, new BlockPos(3, 64, 0), 12).size() > keptLights.size());

        // No tick follows the removal, so the second light's cells have to go at the moment the
        // block is removed.
        level.removeBlock(broken, false);
        assertEquals(keptLights, TestHost.lightsAround(level, new BlockPos(3, 64, 0), 12));
        assertNull(level.getBlockEntity(broken));
    }
}

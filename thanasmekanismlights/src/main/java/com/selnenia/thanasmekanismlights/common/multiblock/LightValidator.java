package com.selnenia.thanasmekanismlights.common.multiblock;

import com.selnenia.thanasmekanismlights.common.lang.ThanasMekanismLightsLang;
import com.selnenia.thanasmekanismlights.common.registry.BlockTypeRegistry;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import mekanism.common.content.blocktype.BlockType;
import mekanism.common.lib.math.voxel.VoxelCuboid;
import mekanism.common.lib.multiblock.CuboidStructureValidator;
import mekanism.common.lib.multiblock.FormationProtocol;
import mekanism.common.lib.multiblock.IMultiblock;
import mekanism.common.registries.MekanismBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Validator for the light multiblock; besides the frame blocks, the shell
 * may contain structural glass.
 */
public class LightValidator extends CuboidStructureValidator<LightMultiblockData> {

    /**
     * Every side of the bounding box must be between MIN_SIZE and MAX_SIZE blocks, inclusive.
     */
    private static final int MIN_SIZE = 3;
    private static final int MAX_SIZE = 9;

    /** Upper bound on shell blocks: six faces of MAX_SIZE x MAX_SIZE. */
    private static final int MAX_SHELL = 486;

    /** LED fixtures counted during the inner check; recorded onto the data in {@link #postcheck}. */
    private int ledCount;
    /** Whether a high wattage input port was found in the shell. */
    private boolean sawPort;

    public LightValidator() {
        super(new VoxelCuboid(MIN_SIZE, MIN_SIZE, MIN_SIZE), new VoxelCuboid(MAX_SIZE, MAX_SIZE, MAX_SIZE));
    }

    /**
     * Flood-fills the connected shell blocks starting at the controller, noting
     * whether a port was seen, and sets {@code cuboid} to their bounding box if
     * its size is within limits.
     */
    @Override
    public boolean precheck() {
        if (structure == null || world == null) {
            return false;
        }
        IMultiblock<?> controller = structure.getController();
        if (controller == null) {
            return false;
        }
        BlockPos start = controller.getBlockPos();
        //The controller must itself be a shell block
        if (!isShellBlock(world.getBlockState(start))) {
            return false;
        }
        //Record all the shell blocks, tracking the bounding box and whether a port is present
        Set<BlockPos> shell = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        // The start is marked visited before it is queued, so a neighbour never queues it again.
        shell.add(start);
        queue.add(start);
        int minX = start.getX();
        int maxX = minX;
        int minY = start.getY();
        int maxY = minY;
        int minZ = start.getZ();
        int maxZ = minZ;
        while (!queue.isEmpty()) {
            //If there are more than max shell blocks we know this isn't a valid casing shell we can stop here
            if (shell.size() > MAX_SHELL) {
                return false;
            }
            BlockPos pos = queue.poll();
            // Ports are shell blocks, so any port joined to the controller through shell blocks is
            // found here.
            if (BlockType.is(world.getBlockState(pos).getBlock(), BlockTypeRegistry.HIGH_WATTAGE_INPUT_PORT)) {
                sawPort = true;
            }
            minX = Math.min(minX, pos.getX());
            maxX = Math.max(maxX, pos.getX());
            minY = Math.min(minY, pos.getY());
            maxY = Math.max(maxY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxZ = Math.max(maxZ, pos.getZ());
            // This fails as soon as the box spans more than MAX_SIZE on any axis. Example: x from
            // 0 to 9 is 10 wide, so the fill stops without visiting the rest.
            if ((maxX - minX + 1) > MAX_SIZE || (maxY - minY + 1) > MAX_SIZE || (maxZ - minZ + 1) > MAX_SIZE) {
                return false;
            }
            //Queue all unvisited neighbours that are shell blocks
            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                if (!shell.contains(next) && isShellBlock(world.getBlockState(next))) {
                    shell.add(next);
                    queue.add(next);
                }
            }
        }
        int length = maxX - minX + 1;
        int height = maxY - minY + 1;
        int width = maxZ - minZ + 1;
        // The minimum can only be checked after the fill, since the box only grows. Example: a
        // connected shell 2 blocks high fails here.
        if (!inRange(length) || !inRange(height) || !inRange(width)) {
            return false;
        }
        // Both corners are inclusive, matching the +1 in the sizes above.
        cuboid = new VoxelCuboid(new BlockPos(minX, minY, minZ), new BlockPos(maxX, maxY, maxZ));
        return true;
    }

    private static boolean inRange(int dim) {
        return dim >= MIN_SIZE && dim <= MAX_SIZE;
    }

    /** The bottom layer counts as frame, the remaining walls as other casing and everything else as interior. */
    @Override
    protected FormationProtocol.StructureRequirement getStructureRequirement(BlockPos pos) {
        // Checked before the wall test so that the whole bottom face, edges included, counts as
        // FRAME rather than OTHER.
        if (pos.getY() == cuboid.getMinPos().getY()) {
            return FormationProtocol.StructureRequirement.FRAME;
        }
        VoxelCuboid.WallRelative relative = cuboid.getWallRelative(pos);
        return relative.isWall() ? FormationProtocol.StructureRequirement.OTHER : FormationProtocol.StructureRequirement.INNER;
    }

    @Override
    protected FormationProtocol.CasingType getCasingType(BlockState state) {
        Block block = state.getBlock();
        return BlockType.is(block, BlockTypeRegistry.LIGHT_CASING)
            || BlockType.is(block, BlockTypeRegistry.HIGH_WATTAGE_INPUT_PORT) ? FormationProtocol.CasingType.FRAME : FormationProtocol.CasingType.INVALID;
    }

    /** Accepts air and LED arrays inside the structure and counts the arrays. */
    @Override
    protected boolean validateInner(BlockState state, Long2ObjectMap<ChunkAccess> chunkMap, BlockPos pos) {
        // Anything else is left to the base rule, which accepts only air, so the interior may hold
        // only air and LED arrays. Each accepted array adds one to the count.
        if (BlockType.is(state.getBlock(), BlockTypeRegistry.HIGH_DENSITY_LED_ARRAY)) {
            ledCount++;
            return true;
        }
        return super.validateInner(state, chunkMap, pos);
    }

    @Override
    public FormationProtocol.FormationResult postcheck(LightMultiblockData structure, Long2ObjectMap<ChunkAccess> chunkMap) {
        // The LED check comes first, so a structure lacking both LEDs and a port reports
        // MULTIBLOCK_NO_LEDS.
        if (ledCount == 0) {
            return FormationProtocol.FormationResult.fail(ThanasMekanismLightsLang.MULTIBLOCK_NO_LEDS);
        }
        if (!sawPort) {
            return FormationProtocol.FormationResult.fail(ThanasMekanismLightsLang.MULTIBLOCK_NO_PORT);
        }
        // Recorded only once both checks pass, so a failed formation leaves the stored count and
        // range unchanged.
        structure.setLedCount(ledCount);
        return FormationProtocol.FormationResult.SUCCESS;
    }

    /** Light casings, input ports and Mekanism structural glass make up the shell. */
    private boolean isShellBlock(BlockState state) {
        Block block = state.getBlock();
        // Glass counts toward the connected shell and its bounding box here.
        return BlockType.is(block, BlockTypeRegistry.LIGHT_CASING)
            || BlockType.is(block, BlockTypeRegistry.HIGH_WATTAGE_INPUT_PORT)
            || state.is(MekanismBlocks.STRUCTURAL_GLASS.get());
    }
}

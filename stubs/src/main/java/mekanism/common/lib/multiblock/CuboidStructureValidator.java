/*
 * Stand-in for Mekanism's CuboidStructureValidator: after precheck has found the cuboid, every
 * position in it must meet its requirement: a FRAME position a block of casing type FRAME, an
 * OTHER position any casing or structural glass, an INNER position a block validateInner accepts
 * (air by default). Casings found are the structure's locations, accepted inner blocks other than
 * air its inner ones.
 */
package mekanism.common.lib.multiblock;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import mekanism.common.lib.math.voxel.VoxelCuboid;
import mekanism.common.registries.MekanismBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public abstract class CuboidStructureValidator<T extends MultiblockData> implements IStructureValidator<T> {
    private final VoxelCuboid minBounds;
    private final VoxelCuboid maxBounds;
    protected Level world;
    protected MultiblockManager<T> manager;
    protected Structure structure;
    protected VoxelCuboid cuboid;

    protected CuboidStructureValidator(VoxelCuboid minBounds, VoxelCuboid maxBounds) {
        this.minBounds = minBounds;
        this.maxBounds = maxBounds;
    }

    @Override
    public void init(Level world, MultiblockManager<T> manager, Structure structure) {
        this.world = world;
        this.manager = manager;
        this.structure = structure;
    }

    @Override
    public VoxelCuboid getCuboid() {
        return cuboid;
    }

    protected FormationProtocol.StructureRequirement getStructureRequirement(BlockPos pos) {
        VoxelCuboid.WallRelative relative = cuboid.getWallRelative(pos);
        return relative == VoxelCuboid.WallRelative.EDGE ? FormationProtocol.StructureRequirement.FRAME
                : relative == VoxelCuboid.WallRelative.FACE ? FormationProtocol.StructureRequirement.OTHER : FormationProtocol.StructureRequirement.INNER;
    }

    protected abstract FormationProtocol.CasingType getCasingType(BlockState state);

    protected boolean validateInner(BlockState state, Long2ObjectMap<ChunkAccess> chunkMap, BlockPos pos) {
        return state.isAir();
    }

    @Override
    public FormationProtocol.FormationResult validate(FormationProtocol<T> protocol, Long2ObjectMap<ChunkAccess> chunkMap) {
        if (cuboid.length() < minBounds.length() || cuboid.height() < minBounds.height() || cuboid.width() < minBounds.width()
                || cuboid.length() > maxBounds.length() || cuboid.height() > maxBounds.height() || cuboid.width() > maxBounds.width()) {
            // Plain FAIL carries no reason text, where Mekanism reports that the structure is too
            // small or too large.
            return FormationProtocol.FormationResult.FAIL;
        }
        BlockPos min = cuboid.getMinPos();
        BlockPos max = cuboid.getMaxPos();
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Reads the world directly and leaves chunkMap unused, where Mekanism loads
                    // and caches chunks in that map for these lookups.
                    BlockState state = world.getBlockState(pos);
                    FormationProtocol.StructureRequirement requirement = getStructureRequirement(pos);
                    if (requirement == FormationProtocol.StructureRequirement.INNER) {
                        if (!validateInner(state, chunkMap, pos)) {
                            // No reason text or position is given here, where Mekanism's failure
                            // names the block that broke the structure.
                            return FormationProtocol.FormationResult.FAIL;
                        }
                        if (!state.isAir()) {
                            protocol.internalLocations.add(pos);
                        }
                    } else if (requirement != FormationProtocol.StructureRequirement.IGNORED) {
                        FormationProtocol.CasingType casing = getCasingType(state);
                        boolean glass = requirement == FormationProtocol.StructureRequirement.OTHER && state.is(MekanismBlocks.STRUCTURAL_GLASS);
                        boolean fits = requirement == FormationProtocol.StructureRequirement.FRAME ? casing == FormationProtocol.CasingType.FRAME
                                : casing != FormationProtocol.CasingType.INVALID;
                        if (!fits && !glass) {
                            return FormationProtocol.FormationResult.FAIL;
                        }
                        if (!glass) {
                            protocol.locations.add(pos);
                        }
                    }
                }
            }
        }
        return FormationProtocol.FormationResult.SUCCESS;
    }

    @Override
    public FormationProtocol.FormationResult postcheck(T structure, Long2ObjectMap<ChunkAccess> chunkMap) {
        return FormationProtocol.FormationResult.SUCCESS;
    }
}

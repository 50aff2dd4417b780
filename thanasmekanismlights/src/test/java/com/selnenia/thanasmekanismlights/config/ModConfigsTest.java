/* The config file: written with every key on first start, edits read back and change behaviour. */
package com.selnenia.thanasmekanismlights.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.block.entity.StandardLightEntity;
import com.selnenia.thanasmekanismlights.common.registry.BlockRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import mekanism.api.Action;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigsTest {
    /**
     * System property from which the config directory is read; each test points it at a fresh
     * temporary directory.
     */
    private static final String DIR = "fml.configDir";

    @TempDir
    Path dir;
    /**
     * The property's value before the test, put back after it.
     */
    private String previousDir;

    @BeforeEach
    void useTempDir() {
        TestHost.start();
        previousDir = System.getProperty(DIR);
        System.setProperty(DIR, dir.toString());
    }

    @AfterEach
    void restore() throws IOException {
        // After putting the directory back, configs are registered again so later code reads from
        // that directory's file instead of the deleted temporary one.
        System.setProperty(DIR, previousDir);
        ModConfigs.registerConfigs();
    }

    private Path file() {
        return dir.resolve("thanasmekanismlightsconfig.properties");
    }

    /**
     * Writes the given lines as the whole config file, then registers configs, as if the file had
     * been edited before startup.
     */
    private void startWith(String... lines) throws IOException {
        Files.write(file(), List.of(lines));
        ModConfigs.registerConfigs();
    }

    @Test
    void firstStartWritesEveryKeyWithDefaultAndDescription() throws IOException {
        ModConfigs.registerConfigs();
        List<String> lines = Files.readAllLines(file());
        // Sixteen lines, equal in order to configsStrings. Each line has the form key=value
        // #description | default: value, as the second line shows.
        assertEquals(16, lines.size());
        assertEquals(List.of(ModConfigs.configsStrings), lines);
        assertEquals("BASIC_STANDARD_LIGHT_RANGE=8 #Range of basic standard light | default: 8", lines.get(1));
        assertEquals(120, ModConfigs.STANDARD_LIGHT_ENERGY_PER_TICK);
        assertEquals(8, ModConfigs.BASIC_STANDARD_LIGHT_RANGE);
        assertFalse(ModConfigs.RECALC_LIGHT_SWITCH);
        assertEquals(50000, ModConfigs.MULTIBLOCK_ENERGY_PER_VOLUME);
        assertTrue(ModConfigs.MULTIBLOCK_AMBIENT_SOUND);
    }

    @Test
    void smallerRangeLightsLess() throws IOException {
        // A range of 5 is read back from the edited line. The keys it leaves out keep their
        // defaults.
        startWith("BASIC_STANDARD_LIGHT_RANGE=5 #edited");
        assertEquals(5, ModConfigs.BASIC_STANDARD_LIGHT_RANGE);
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, BlockRegistry.BASIC_STANDARD_LIGHT.get().defaultBlockState());
        StandardLightEntity light = (StandardLightEntity) level.getBlockEntity(pos);
        // Energy is inserted and the switch toggled directly on the entity, instead of through the
        // place and crouch helpers.
        light.insertEnergy(10_000, null, Action.EXECUTE);
        light.toggleSwitch();
        level.tick();
        Set<BlockPos> lights = TestHost.lightsAround(level, pos, 10);
        assertFalse(lights.isEmpty());
        // Every lit cell lies within squared distance 25 of the light, a sphere of radius 5. The
        // cell at (4, 65, 1) is lit with squared distance 16 + 1 + 1 = 18.
        assertTrue(lights.stream().allMatch(p -> p.getX() * p.getX() + (p.getY() - 64) * (p.getY() - 64) + p.getZ() * p.getZ() <= 25));
        assertTrue(lights.contains(pos.offset(4, 1, 1)));
    }

    @Test
    void badValueFallsBackAndMissingKeyIsAppended() throws IOException {
        // "abc" is not a number, so RECALC_TICK falls back to its default of 10. "TRUE" in
        // capitals still reads as true. The absent ambient sound key takes its default, true.
        startWith("RECALC_TICK=abc", "RECALC_LIGHT_SWITCH=TRUE");
        assertEquals(10, ModConfigs.RECALC_TICK);
        assertTrue(ModConfigs.RECALC_LIGHT_SWITCH);
        assertTrue(ModConfigs.MULTIBLOCK_AMBIENT_SOUND);
        List<String> lines = Files.readAllLines(file());
        // The bad line stays in the file as written. The missing keys are appended, including the
        // last entry configsStrings[15], so the file again holds sixteen lines.
        assertEquals("RECALC_TICK=abc", lines.get(0));
        assertTrue(lines.contains(ModConfigs.configsStrings[15]));
        assertEquals(16, lines.size());
    }
}

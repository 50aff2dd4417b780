/*
 * Stand-in for NeoForge's FMLPaths: the config folder is `config` under the working directory.
 * The system property fml.configDir overrides it, so tests can point it elsewhere.
 */
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Paths.get(System.getProperty("fml.configDir", "config")).toAbsolutePath();
    }
}

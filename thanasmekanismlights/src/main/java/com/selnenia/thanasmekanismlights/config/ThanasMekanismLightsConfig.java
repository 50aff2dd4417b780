/*
 * Reads the mod's config file NAME.properties from the loader's config folder. A missing file is
 * written from the provider's defaults. An existing file gets any missing key appended and any old
 * description replaced, using the arrays in ModConfigs, and is written back only if that changed
 * it. Values are looked up with getOrDefault, which falls back to the given default.
 */
package com.selnenia.thanasmekanismlights.config;

import net.neoforged.fml.loading.FMLPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThanasMekanismLightsConfig {

    private final String name;
    private ModConfigProvider provider = new ModConfigProvider();
    private final Map<String, String> values = new HashMap<>();

    private ThanasMekanismLightsConfig(String name) {
        this.name = name;
    }

    public static ThanasMekanismLightsConfig of(String name) {
        return new ThanasMekanismLightsConfig(name);
    }

    public ThanasMekanismLightsConfig provider(ModConfigProvider provider) {
        this.provider = provider;
        return this;
    }

    public ThanasMekanismLightsConfig request() throws IOException {
        Path file = FMLPaths.CONFIGDIR.get().resolve(name + ".properties");
        List<String> lines;
        if (!Files.exists(file)) {
            lines = provider.lines();
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } else {
            lines = new ArrayList<>(Files.readAllLines(file));
            if (update(lines)) {
                Files.write(file, lines);
            }
        }
        for (String line : lines) {
            String key = keyOf(line);
            if (key != null) {
                values.put(key, valueOf(line));
            }
        }
        return this;
    }

    /**
     * Replaces old descriptions and appends missing keys in place, and returns whether anything
     * changed. Index i of configsStrings, descStrings and oldDescStrings is the same entry.
     */
    private static boolean update(List<String> lines) {
        String[] configsStrings = ModConfigs.configsStrings;
        boolean changed = false;
        for (int l = 0; l < lines.size(); l++) {
            String line = lines.get(l);
            int i = indexOf(keyOf(line));
            int hash = line.indexOf('#');
            if (i < 0 || hash < 0) continue;
            // Reading used: the comment is everything from the first '#' to the end of the line,
            // trimmed, '#' included; if it equals one of the entry's old descriptions, it is
            // replaced whole by the entry's descStrings line.
            String comment = line.substring(hash).trim();
            for (String old : ModConfigs.oldDescStrings[i]) {
                if (comment.equals(old)) {
                    lines.set(l, line.substring(0, hash).trim() + " " + ModConfigs.descStrings[i]);
                    changed = true;
                    break;
                }
            }
        }
        List<String> present = new ArrayList<>();
        for (String line : lines) {
            present.add(keyOf(line));
        }
        for (String configsString : configsStrings) {
            if (!present.contains(keyOf(configsString))) {
                lines.add(configsString);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Index of the configsStrings line with this key, or -1 if none has it.
     */
    private static int indexOf(String key) {
        for (int i = 0; i < ModConfigs.configsStrings.length; i++) {
            if (keyOf(ModConfigs.configsStrings[i]).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The line with '#' and what follows it left out, trimmed.
     */
    private static String stripComment(String line) {
        int hash = line.indexOf('#');
        return (hash < 0 ? line : line.substring(0, hash)).trim();
    }

    /**
     * The trimmed text before the first '=', or null for a line without a key.
     */
    private static String keyOf(String line) {
        String text = stripComment(line);
        int eq = text.indexOf('=');
        return eq < 0 ? null : text.substring(0, eq).trim();
    }

    /**
     * The trimmed text after the first '='; only called for lines that have a key.
     */
    private static String valueOf(String line) {
        String text = stripComment(line);
        return text.substring(text.indexOf('=') + 1).trim();
    }

    public int getOrDefault(String key, int def) {
        String value = values.get(key);
        if (value == null) return def;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getOrDefault(String key, boolean def) {
        String value = values.get(key);
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        return def;
    }

}

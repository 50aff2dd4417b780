/*
 * Stand-in for Minecraft's Language: the en_us translations of the loaded namespaces, read from
 * assets/<namespace>/lang/en_us.json on the classpath (a flat JSON object of strings).
 */
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Language {
    private static final Set<String> NAMESPACES = new LinkedHashSet<>(Set.of("minecraft", "mekanism"));
    private static Language instance;

    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            NAMESPACES.forEach(instance::load);
        }
        return instance;
    }

    /** The host names each mod it loads, so its translations are read on the next lookup. */
    public static synchronized void addNamespace(String namespace) {
        if (NAMESPACES.add(namespace) && instance != null) {
            instance.load(namespace);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    private void load(String namespace) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the " + namespace + " language file", e);
        }
    }

    private void parse(String json) {
        int[] at = {json.indexOf('{') + 1};
        while (true) {
            String key = nextString(json, at);
            if (key == null) {
                return;
            }
            at[0] = json.indexOf(':', at[0]) + 1;
            entries.put(key, nextString(json, at));
        }
    }

    private static String nextString(String json, int[] at) {
        int start = json.indexOf('"', at[0]);
        if (start < 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        int i = start + 1;
        for (char c = json.charAt(i); c != '"'; c = json.charAt(++i)) {
            if (c == '\\') {
                char escaped = json.charAt(++i);
                switch (escaped) {
                    case 'n' -> text.append('\n');
                    case 't' -> text.append('\t');
                    case 'u' -> {
                        text.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                        i += 4;
                    }
                    // Any other escape keeps only the escaped character, so \r, \b and \f come out
                    // as the letters r, b and f, whereas the game reads these files with a JSON
                    // parser that turns them into control characters.
                    default -> text.append(escaped);
                }
            } else {
                text.append(c);
            }
        }
        at[0] = i + 1;
        return text.toString();
    }
}

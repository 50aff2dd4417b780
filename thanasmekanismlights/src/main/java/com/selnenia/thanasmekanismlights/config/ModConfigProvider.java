/*
 * Collects each config key with its default value and its description, in the order they are
 * added, and turns them into the lines of a fresh config file.
 */
package com.selnenia.thanasmekanismlights.config;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ModConfigProvider {

    private final List<Pair<String, Object>> keyValuePairs = new ArrayList<>();
    private final List<String> comments = new ArrayList<>();

    public void addKeyValuePair(Pair<String, Object> keyValuePair, String comment) {
        keyValuePairs.add(keyValuePair);
        comments.add(comment);
    }

    /**
     * One line per key, in the same form as ModConfigs.configsStrings:
     * "KEY=default #description | default: default".
     */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < keyValuePairs.size(); i++) {
            Pair<String, Object> pair = keyValuePairs.get(i);
            lines.add(pair.getFirst() + "=" + pair.getSecond() + " #" + comments.get(i)
                    + " | default: " + pair.getSecond());
        }
        return lines;
    }

}

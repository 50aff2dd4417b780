/*
 * Holds the light settings as static fields that the rest of the code reads. registerConfigs must
 * run before any of them are used. It makes a provider, adds seven keys with their defaults and
 * descriptions, and requests the config built from that provider. It then copies each value into
 * its field, using the same default if the lookup gives none. Until then the numbers are 0 and the
 * switch is false. The three string arrays are parallel tables of seven entries each, one per
 * setting.
 */
package com.selnenia.thanasmekanismlights.config;

import com.mojang.datafixers.util.Pair;

import java.io.IOException;

public class ModConfigs {
    /**
     * Stays null until registerConfigs has requested it, so assignConfigs fails if it runs
     * earlier.
     */
    public static ThanasMekanismLightsConfig CONFIG;

    private static ModConfigProvider configs;

    /**
     * These are plain mutable statics, filled only by assignConfigs.
     */
    public static int BASIC_LIGHT_CONSUMPTION;
    public static int BASIC_STANDARD_LIGHT_RANGE;
    public static int ADVANCED_STANDARD_LIGHT_RANGE;
    public static int ELITE_STANDARD_LIGHT_RANGE;
    public static int ULTIMATE_STANDARD_LIGHT_RANGE;
    public static boolean RECALC_LIGHT_SWITCH;
    public static int RECALC_TICK;

    /**
     * Each entry has the form KEY=value #description | default: value, one per setting. The
     * RECALC_TICK value written here is 4.
     */
    public static String[] configsStrings = new String[]{
            "BASIC_LIGHT_CONSUMPTION=120 #Power consumption of basic light in Joules | default: 120",
            "BASIC_STANDARD_LIGHT_RANGE=8 #Range of basic standard light | default: 8",
            "ADVANCED_STANDARD_LIGHT_RANGE=12 #Range of advanced standard light | default: 12",
            "ELITE_STANDARD_LIGHT_RANGE=16 #Range of elite standard light | default: 16",
            "ULTIMATE_STANDARD_LIGHT_RANGE=20 #Range of ultimate standard light | default: 20",
            "RECALC_LIGHT_SWITCH=false #Recalculate light only when switching the light on (much more performance friendly) | default: false",
            "RECALC_TICK=4 #How many ticks in between light recalculation (more = better performance and slower light changes) | default: 4"};
    public static String[] descStrings = new String[]{
            "#Power consumption of basic light in Joules",
            "#Range of basic standard light",
            "#Range of advanced standard light",
            "#Range of elite standard light",
            "#Range of ultimate standard light",
            "#Recalculate light only when switching the light on (much more performance friendly)",
            "#How many ticks in between light recalculation (more = better performance and slower light changes)"
    };

    /**
     * Seven rows of two strings each, matching the seven settings in count.
     */
    public static String[][] oldDescStrings = new String[][]{
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"}
    };
    /**
     * The order is required: configs must exist before createConfigs adds to it, and CONFIG must
     * be requested before assignConfigs reads it. Any IOException passes straight to the caller.
     */
    public static void registerConfigs() throws IOException {
        configs = new ModConfigProvider();
        createConfigs();
        CONFIG = ThanasMekanismLightsConfig.of("thanasmekanismlightsconfig").provider(configs).request();

        assignConfigs();
    }

    private static void createConfigs() {

        configs.addKeyValuePair(new Pair<>("BASIC_LIGHT_CONSUMPTION", 120), "Power consumption of basic light in Joules");
        configs.addKeyValuePair(new Pair<>("BASIC_STANDARD_LIGHT_RANGE", 8), "Range of basic standard light");
        configs.addKeyValuePair(new Pair<>("ADVANCED_STANDARD_LIGHT_RANGE", 12), "Range of advanced standard light");
        configs.addKeyValuePair(new Pair<>("ELITE_STANDARD_LIGHT_RANGE", 16), "Range of elite standard light");
        configs.addKeyValuePair(new Pair<>("ULTIMATE_STANDARD_LIGHT_RANGE", 20), "Range of ultimate standard light");
        configs.addKeyValuePair(new Pair<>("RECALC_LIGHT_SWITCH", false), "Recalculate light only when switching the light on (much more performance friendly)");
        // The default given here is 10, and assignConfigs falls back to the same 10.
        configs.addKeyValuePair(new Pair<>("RECALC_TICK", 10), "How many ticks in between light recalculation (more = better performance and slower light changes)");

    }

    /**
     * Each fallback repeats the default from createConfigs, so a missing key gives the same value
     * either way. For example, an absent RECALC_TICK becomes 10.
     */
    private static void assignConfigs() throws IOException {
        BASIC_LIGHT_CONSUMPTION = CONFIG.getOrDefault("BASIC_LIGHT_CONSUMPTION", 120);
        BASIC_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("BASIC_STANDARD_LIGHT_RANGE", 8);
        ADVANCED_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("ADVANCED_STANDARD_LIGHT_RANGE", 12);
        ELITE_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("ELITE_STANDARD_LIGHT_RANGE", 16);
        ULTIMATE_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("ULTIMATE_STANDARD_LIGHT_RANGE", 20);
        RECALC_LIGHT_SWITCH = CONFIG.getOrDefault("RECALC_LIGHT_SWITCH", false);
        RECALC_TICK = CONFIG.getOrDefault("RECALC_TICK", 10);
    }

}

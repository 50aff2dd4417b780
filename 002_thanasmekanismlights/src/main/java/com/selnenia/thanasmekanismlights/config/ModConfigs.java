/*
 * Defines the mod's tunable settings and loads them once at startup. registerConfigs builds a
 * provider and fills it with sixteen keys, their defaults and descriptions. It hands the provider
 * to ThanasMekanismLightsConfig to obtain CONFIG, then copies every value into the public static
 * field of the same name. Until registerConfigs has run, CONFIG is null, the int fields hold
 * Java's default 0 and the booleans hold false. The string arrays hold the same sixteen settings
 * as text, in the same order.
 */
package com.selnenia.thanasmekanismlights.config;

import com.mojang.datafixers.util.Pair;

import java.io.IOException;

public class ModConfigs {
    /**
     * Null until registerConfigs runs. assignConfigs reads from it, so it must be set before that
     * method is called.
     */
    public static ThanasMekanismLightsConfig CONFIG;
    /**
     * Collects the key, default and description entries in createConfigs and is then passed to the
     * config builder. Calling registerConfigs again replaces it with a fresh provider.
     */
    private static ModConfigProvider configs;
    /**
     * Only assignConfigs fills these fields, each from the key spelled the same way. Adding a
     * setting means a new field, a createConfigs entry and an assignConfigs line, all with the
     * same key and default.
     */
    public static int BASIC_LIGHT_CONSUMPTION;
    public static int BASIC_STANDARD_LIGHT_RANGE;
    public static int ADVANCED_STANDARD_LIGHT_RANGE;
    public static int ELITE_STANDARD_LIGHT_RANGE;
    public static int ULTIMATE_STANDARD_LIGHT_RANGE;
    /**
     * This and MULTIBLOCK_AMBIENT_SOUND are the only boolean settings; all the others are ints.
     */
    public static boolean RECALC_LIGHT_SWITCH;
    public static int RECALC_TICK;
    public static int SPACER;
    public static int MULTIBLOCK_RECALC_TICK;
    public static int MULTIBLOCK_SPACER;
    public static int MULTIBLOCK_MAX_RANGE;
    /**
     * Per its description, a cube of side S reaches (S-1) times this range. With the default 16, a
     * side-5 cube reaches 4 * 16 = 64, below the default MULTIBLOCK_MAX_RANGE of 128.
     */
    public static int MULTIBLOCK_RANGE_PER_SIZE_STEP;
    public static int MULTIBLOCK_ENERGY_BASE_PER_RANGE;
    public static int MULTIBLOCK_ENERGY_PER_LED_PER_RANGE;
    public static int MULTIBLOCK_ENERGY_PER_VOLUME;
    public static boolean MULTIBLOCK_AMBIENT_SOUND;

    /**
     * Each entry is one setting written as KEY=value, then a # description, then a | default:
     * note, in the same order as createConfigs.
     */
    public static String[] configsStrings = {
            "BASIC_LIGHT_CONSUMPTION=120 #Power consumption of basic light in Joules | default: 120",
            "BASIC_STANDARD_LIGHT_RANGE=8 #Range of basic standard light | default: 8",
            "ADVANCED_STANDARD_LIGHT_RANGE=12 #Range of advanced standard light | default: 12",
            "ELITE_STANDARD_LIGHT_RANGE=16 #Range of elite standard light | default: 16",
            "ULTIMATE_STANDARD_LIGHT_RANGE=20 #Range of ultimate standard light | default: 20",
            "RECALC_LIGHT_SWITCH=false #Recalculate light only when switching the light on (much more performance friendly) | default: false",
            "RECALC_TICK=4 #How many ticks in between light recalculation (more = better performance and slower light changes) | default: 4",
            "SPACER=2 #How many blocks in between light source blocks (bigger number - bigger gaps - worse light coverage) | default: 2",
            "MULTIBLOCK_RECALC_TICK=10 #How many ticks in between light multiblock recalculation (raise this first if a big multiblock causes lag) | default: 10",
            "MULTIBLOCK_SPACER=2 #How many blocks in between the light multiblock's light source blocks | default: 2",
            "MULTIBLOCK_MAX_RANGE=128 #Hard cap on light multiblock range (cost grows with the cube of range) | default: 128",
            "MULTIBLOCK_RANGE_PER_SIZE_STEP=16 #Light multiblock range per size step, a cube of side S reaches (S-1) times this | default: 16",
            "MULTIBLOCK_ENERGY_BASE_PER_RANGE=50 #Light multiblock Joules per tick per unit of range | default: 50",
            "MULTIBLOCK_ENERGY_PER_LED_PER_RANGE=1 #Extra light multiblock Joules per tick per range, per LED array | default: 1",
            "MULTIBLOCK_ENERGY_PER_VOLUME=50000 #Light multiblock energy buffer per block of its volume | default: 50000",
            "MULTIBLOCK_AMBIENT_SOUND=true #Play a quiet hum from the light multiblock while it is running | default: true",
    };

    /**
     * Holds only the # description part of each configsStrings entry, index for index.
     */
    public static String[] descStrings = {
            "#Power consumption of basic light in Joules",
            "#Range of basic standard light",
            "#Range of advanced standard light",
            "#Range of elite standard light",
            "#Range of ultimate standard light",
            "#Recalculate light only when switching the light on (much more performance friendly)",
            "#How many ticks in between light recalculation (more = better performance and slower light changes)",
            "#How many blocks in between light source blocks (bigger number - bigger gaps - worse light coverage)",
            "#How many ticks in between light multiblock recalculation (raise this first if a big multiblock causes lag)",
            "#How many blocks in between the light multiblock's light source blocks",
            "#Hard cap on light multiblock range (cost grows with the cube of range)",
            "#Light multiblock range per size step, a cube of side S reaches (S-1) times this",
            "#Light multiblock Joules per tick per unit of range",
            "#Extra light multiblock Joules per tick per range, per LED array",
            "#Light multiblock energy buffer per block of its volume",
            "#Play a quiet hum from the light multiblock while it is running"
    };

    /**
     * Holds one two-string row per setting, sixteen rows to match descStrings.
     */
    public static String[][] oldDescStrings = {
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"},
            {"XXYYZZ", "XXYYZZ"}};

    /**
     * The order of these steps matters. The provider must exist before createConfigs adds to it,
     * and CONFIG must be requested from the filled provider before assignConfigs reads it. Any
     * IOException from these steps goes to the caller.
     */
    public static void registerConfigs() throws IOException {
        configs = new ModConfigProvider();
        createConfigs();
        // Builds CONFIG from the filled provider. Every key read later in assignConfigs must match
        // one added in createConfigs.
        CONFIG = ThanasMekanismLightsConfig.of("thanasmekanismlightsconfig").provider(configs).request();
        assignConfigs();
    }

    /**
     * Registers each setting as a key paired with its default, boxed as Object so ints and
     * booleans share one Pair type, plus a description without the leading #.
     */
    private static void createConfigs() {
        configs.addKeyValuePair(new Pair<String, Object>("BASIC_LIGHT_CONSUMPTION", 120), "Power consumption of basic light in Joules");
        configs.addKeyValuePair(new Pair<String, Object>("BASIC_STANDARD_LIGHT_RANGE", 8), "Range of basic standard light");
        configs.addKeyValuePair(new Pair<String, Object>("ADVANCED_STANDARD_LIGHT_RANGE", 12), "Range of advanced standard light");
        configs.addKeyValuePair(new Pair<String, Object>("ELITE_STANDARD_LIGHT_RANGE", 16), "Range of elite standard light");
        configs.addKeyValuePair(new Pair<String, Object>("ULTIMATE_STANDARD_LIGHT_RANGE", 20), "Range of ultimate standard light");
        configs.addKeyValuePair(new Pair<String, Object>("RECALC_LIGHT_SWITCH", false), "Recalculate light only when switching the light on (much more performance friendly)");
        configs.addKeyValuePair(new Pair<String, Object>("RECALC_TICK", 10), "How many ticks in between light recalculation (more = better performance and slower light changes)");
        configs.addKeyValuePair(new Pair<String, Object>("SPACER", 2), "How many blocks in between light source blocks (bigger number - bigger gaps - worse light coverage)");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_RECALC_TICK", 10), "How many ticks in between light multiblock recalculation (raise this first if a big multiblock causes lag)");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_SPACER", 2), "How many blocks in between the light multiblock's light source blocks");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_MAX_RANGE", 128), "Hard cap on light multiblock range (cost grows with the cube of range)");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_RANGE_PER_SIZE_STEP", 16), "Light multiblock range per size step, a cube of side S reaches (S-1) times this");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_ENERGY_BASE_PER_RANGE", 50), "Light multiblock Joules per tick per unit of range");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_ENERGY_PER_LED_PER_RANGE", 1), "Extra light multiblock Joules per tick per range, per LED array");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_ENERGY_PER_VOLUME", 50000), "Light multiblock energy buffer per block of its volume");
        configs.addKeyValuePair(new Pair<String, Object>("MULTIBLOCK_AMBIENT_SOUND", true), "Play a quiet hum from the light multiblock while it is running");
    }

    /**
     * The second argument of every call repeats the default that createConfigs gave the same key.
     * Each default's type also matches the field it lands in, so keep key, default and field type
     * in step when changing a setting.
     */
    private static void assignConfigs() throws IOException {
        BASIC_LIGHT_CONSUMPTION = CONFIG.getOrDefault("BASIC_LIGHT_CONSUMPTION", 120);
        BASIC_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("BASIC_STANDARD_LIGHT_RANGE", 8);
        ADVANCED_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("ADVANCED_STANDARD_LIGHT_RANGE", 12);
        ELITE_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("ELITE_STANDARD_LIGHT_RANGE", 16);
        ULTIMATE_STANDARD_LIGHT_RANGE = CONFIG.getOrDefault("ULTIMATE_STANDARD_LIGHT_RANGE", 20);
        RECALC_LIGHT_SWITCH = CONFIG.getOrDefault("RECALC_LIGHT_SWITCH", false);
        RECALC_TICK = CONFIG.getOrDefault("RECALC_TICK", 10);
        SPACER = CONFIG.getOrDefault("SPACER", 2);
        MULTIBLOCK_RECALC_TICK = CONFIG.getOrDefault("MULTIBLOCK_RECALC_TICK", 10);
        MULTIBLOCK_SPACER = CONFIG.getOrDefault("MULTIBLOCK_SPACER", 2);
        MULTIBLOCK_MAX_RANGE = CONFIG.getOrDefault("MULTIBLOCK_MAX_RANGE", 128);
        MULTIBLOCK_RANGE_PER_SIZE_STEP = CONFIG.getOrDefault("MULTIBLOCK_RANGE_PER_SIZE_STEP", 16);
        MULTIBLOCK_ENERGY_BASE_PER_RANGE = CONFIG.getOrDefault("MULTIBLOCK_ENERGY_BASE_PER_RANGE", 50);
        MULTIBLOCK_ENERGY_PER_LED_PER_RANGE = CONFIG.getOrDefault("MULTIBLOCK_ENERGY_PER_LED_PER_RANGE", 1);
        MULTIBLOCK_ENERGY_PER_VOLUME = CONFIG.getOrDefault("MULTIBLOCK_ENERGY_PER_VOLUME", 50000);
        MULTIBLOCK_AMBIENT_SOUND = CONFIG.getOrDefault("MULTIBLOCK_AMBIENT_SOUND", true);
    }
}

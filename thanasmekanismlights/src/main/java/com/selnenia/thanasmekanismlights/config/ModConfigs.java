/*
 * Declares each mod setting once in ENTRIES as a key, a default and a description, and builds text
 * arrays from that list. It registers the defaults with ModConfigProvider, requests the config
 * through ThanasMekanismLightsConfig, and copies each value into a public static field, using the
 * entry's default as the fallback. registerConfigs must run before any static field is read,
 * because until then the fields hold Java defaults (0 or false). CONFIG and configs are shared
 * static state that is replaced on each call.
 */
package com.selnenia.thanasmekanismlights.config;

import com.mojang.datafixers.util.Pair;

import java.io.IOException;
import java.util.List;

public class ModConfigs {

    /**
     * Null until registerConfigs assigns it, and intValue and booleanValue dereference it, so
     * reading values earlier throws a NullPointerException.
     */
    public static ThanasMekanismLightsConfig CONFIG;
    private static ModConfigProvider configs;

    /**
     * These fields are filled only by assignConfigs, and each one mirrors the ENTRIES item with
     * the same key.
     */
    public static int STANDARD_LIGHT_ENERGY_PER_TICK;

    public static int BASIC_STANDARD_LIGHT_RANGE;
    public static int ADVANCED_STANDARD_LIGHT_RANGE;
    public static int ELITE_STANDARD_LIGHT_RANGE;
    public static int ULTIMATE_STANDARD_LIGHT_RANGE;

    public static boolean RECALC_LIGHT_SWITCH;
    public static int RECALC_TICK;
    public static int SPACER;

    public static int MULTIBLOCK_RECALC_TICK;
    public static int MULTIBLOCK_SPACER;

    public static int MULTIBLOCK_MAX_RANGE;
    public static int MULTIBLOCK_RANGE_PER_SIZE_STEP;
    public static int MULTIBLOCK_ENERGY_BASE_PER_RANGE;
    public static int MULTIBLOCK_ENERGY_PER_LED_PER_RANGE;
    public static int MULTIBLOCK_ENERGY_PER_VOLUME;
    public static boolean MULTIBLOCK_AMBIENT_SOUND;

    /**
     * The runtime type of defaultValue comes from autoboxing (Integer for 120, Boolean for false),
     * and it must match the cast in intValue or booleanValue.
     */
    public record ConfigEntry(String key, Object defaultValue, String comment) {}

    /**
     * The list order sets the index order of configsStrings, descStrings and oldDescStrings. Keys
     * must be unique because entry returns the first match.
     */
    public static final List<ConfigEntry> ENTRIES = List.of(
            new ConfigEntry("STANDARD_LIGHT_ENERGY_PER_TICK", 120,
                    "Standard light Joules per tick while lit, times the tier (basic 1x, advanced 2x, elite 3x, ultimate 4x)"),
            new ConfigEntry("BASIC_STANDARD_LIGHT_RANGE", 8, "Range of basic standard light"),
            new ConfigEntry("ADVANCED_STANDARD_LIGHT_RANGE", 12, "Range of advanced standard light"),
            new ConfigEntry("ELITE_STANDARD_LIGHT_RANGE", 16, "Range of elite standard light"),
            new ConfigEntry("ULTIMATE_STANDARD_LIGHT_RANGE", 20, "Range of ultimate standard light"),
            new ConfigEntry("RECALC_LIGHT_SWITCH", false, "Recalculate light only when switching the light on (much more performance friendly)"),
            new ConfigEntry("RECALC_TICK", 10, "How many ticks in between light recalculation (more = better performance and slower light changes)"),
            new ConfigEntry("SPACER", 2, "How many blocks in between light source blocks (bigger number - bigger gaps - worse light coverage)"),
            new ConfigEntry("MULTIBLOCK_RECALC_TICK", 10, "How many ticks in between light multiblock recalculation (raise this first if a big multiblock causes lag)"),
            new ConfigEntry("MULTIBLOCK_SPACER", 2, "How many blocks in between the light multiblock's light source blocks"),
            new ConfigEntry("MULTIBLOCK_MAX_RANGE", 128, "Hard cap on light multiblock range (cost grows with the cube of range)"),
            new ConfigEntry("MULTIBLOCK_RANGE_PER_SIZE_STEP", 16, "Light multiblock range per size step, a cube of side S reaches (S-1) times this"),
            new ConfigEntry("MULTIBLOCK_ENERGY_BASE_PER_RANGE", 50, "Light multiblock Joules per tick per unit of range"),
            new ConfigEntry("MULTIBLOCK_ENERGY_PER_LED_PER_RANGE", 1, "Extra light multiblock Joules per tick per range, per LED array"),
            new ConfigEntry("MULTIBLOCK_ENERGY_PER_VOLUME", 50000, "Light multiblock energy buffer per block of its volume"),
            new ConfigEntry("MULTIBLOCK_AMBIENT_SOUND", true, "Play a quiet hum from the light multiblock while it is running")
    );

    /**
     * Static initializers run in textual order, so these must stay below ENTRIES; placed above it,
     * the builders would see a null list and throw.
     */
    public static String[] configsStrings = buildConfigsStrings();
    public static String[] descStrings = buildDescStrings();
    public static String[][] oldDescStrings = buildOldDescStrings();

    private static String[] buildConfigsStrings() {
        String[] lines = new String[ENTRIES.size()];
        for (int i = 0; i < lines.length; i++) {
            ConfigEntry entry = ENTRIES.get(i);
            // For example, the basic range entry becomes "BASIC_STANDARD_LIGHT_RANGE=8 #Range of
            // basic standard light | default: 8", with the default written twice.
            lines[i] = entry.key() + "=" + entry.defaultValue() + " #" + entry.comment() + " | default: " + entry.defaultValue();
        }
        return lines;
    }

    private static String[] buildDescStrings() {
        String[] lines = new String[ENTRIES.size()];
        for (int i = 0; i < lines.length; i++) {
            // Holds only the description with a leading '#', at the same index as its entry.
            lines[i] = "#" + ENTRIES.get(i).comment();
        }
        return lines;
    }

    private static String[][] buildOldDescStrings() {
        String[][] lines = new String[ENTRIES.size()][];
        for (int i = 0; i < lines.length; i++) {
            // Every entry gets an empty array, so each index exists but holds no old lines.
            lines[i] = new String[0];
        }
        return lines;
    }

    public static void registerConfigs() throws IOException {
        configs = new ModConfigProvider();
        // The provider must hold every key and default before request() is called, since it is
        // passed into the builder at that point.
        createConfigs();
        CONFIG = ThanasMekanismLightsConfig.of("thanasmekanismlightsconfig").provider(configs).request();
        // Runs after CONFIG is set, because every lookup below reads from it.
        assignConfigs();
    }

    private static void createConfigs() {
        for (ConfigEntry entry : ENTRIES) {
            configs.addKeyValuePair(new Pair<>(entry.key(), entry.defaultValue()), entry.comment());
        }
    }

    /**
     * Each literal key must match an ENTRIES key exactly. A mismatch makes entry throw
     * IllegalArgumentException, which aborts registerConfigs partway with earlier fields already
     * set.
     */
    private static void assignConfigs() throws IOException {
        STANDARD_LIGHT_ENERGY_PER_TICK = intValue("STANDARD_LIGHT_ENERGY_PER_TICK");

        BASIC_STANDARD_LIGHT_RANGE = intValue("BASIC_STANDARD_LIGHT_RANGE");
        ADVANCED_STANDARD_LIGHT_RANGE = intValue("ADVANCED_STANDARD_LIGHT_RANGE");
        ELITE_STANDARD_LIGHT_RANGE = intValue("ELITE_STANDARD_LIGHT_RANGE");
        ULTIMATE_STANDARD_LIGHT_RANGE = intValue("ULTIMATE_STANDARD_LIGHT_RANGE");

        RECALC_LIGHT_SWITCH = booleanValue("RECALC_LIGHT_SWITCH");
        RECALC_TICK = intValue("RECALC_TICK");
        SPACER = intValue("SPACER");

        MULTIBLOCK_RECALC_TICK = intValue("MULTIBLOCK_RECALC_TICK");
        MULTIBLOCK_SPACER = intValue("MULTIBLOCK_SPACER");

        MULTIBLOCK_MAX_RANGE = intValue("MULTIBLOCK_MAX_RANGE");
        MULTIBLOCK_RANGE_PER_SIZE_STEP = intValue("MULTIBLOCK_RANGE_PER_SIZE_STEP");
        MULTIBLOCK_ENERGY_BASE_PER_RANGE = intValue("MULTIBLOCK_ENERGY_BASE_PER_RANGE");
        MULTIBLOCK_ENERGY_PER_LED_PER_RANGE = intValue("MULTIBLOCK_ENERGY_PER_LED_PER_RANGE");
        MULTIBLOCK_ENERGY_PER_VOLUME = intValue("MULTIBLOCK_ENERGY_PER_VOLUME");
        MULTIBLOCK_AMBIENT_SOUND = booleanValue("MULTIBLOCK_AMBIENT_SOUND");
    }

    private static int intValue(String key) throws IOException {
        // The cast unboxes the Integer default. A key whose default is a Boolean would throw
        // ClassCastException here before CONFIG is consulted.
        return CONFIG.getOrDefault(key, (int) entry(key).defaultValue());
    }

    private static boolean booleanValue(String key) throws IOException {
        // Counterpart of intValue for keys whose default is a Boolean, such as
        // RECALC_LIGHT_SWITCH.
        return CONFIG.getOrDefault(key, (boolean) entry(key).defaultValue());
    }

    /**
     * Linear scan over ENTRIES that returns the first entry with an equal key. It is used only to
     * recover the typed default for a lookup.
     */
    private static ConfigEntry entry(String key) {
        for (ConfigEntry entry : ENTRIES) {
            if (entry.key().equals(key)) {
                return entry;
            }
        }
        // Reached only when no entry has the key, which makes an unregistered key fail loudly
        // instead of returning null.
        throw new IllegalArgumentException("Unknown config key " + key);
    }

}

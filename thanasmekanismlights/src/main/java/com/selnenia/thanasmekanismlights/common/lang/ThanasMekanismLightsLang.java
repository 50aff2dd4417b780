/*
 * Translation keys for the light blocks' descriptions, the light multiblock's status and
 * statistics texts, and its container title. Each constant carries a fixed key that Mekanism's
 * text helpers read through getTranslationKey.
 */
package com.selnenia.thanasmekanismlights.common.lang;

import mekanism.api.text.ILangEntry;

public enum ThanasMekanismLightsLang implements ILangEntry{

    DESCRIPTION_STANDARD_LIGHT("description.thanasmekanismlights.standard_light"),
    DESCRIPTION_HIGH_WATTAGE_INPUT_PORT("description.thanasmekanismlights.high_wattage_input_port"),
    DESCRIPTION_LED_ARRAY("description.thanasmekanismlights.led_array"),
    DESCRIPTION_LIGHT_CASING("description.thanasmekanismlights.light_casing"),

    MULTIBLOCK_NO_LEDS("thanasmekanismlights.multiblock.no_leds"),
    MULTIBLOCK_STATUS_ON("thanasmekanismlights.multiblock.status_on"),
    MULTIBLOCK_STATUS_OFF("thanasmekanismlights.multiblock.status_off"),
    MULTIBLOCK_NO_PORT("thanasmekanismlights.multiblock.no_port"),
    LIGHT_MULTIBLOCK_SIZE("thanasmekanismlights.multiblock.size"),
    LIGHT_MULTIBLOCK_LED_COUNT("thanasmekanismlights.multiblock.led_count"),
    LIGHT_MULTIBLOCK_RANGE("thanasmekanismlights.multiblock.range"),
    LIGHT_MULTIBLOCK_RANGE_TOOLTIP("thanasmekanismlights.multiblock.range.tooltip"),

    CONTAINER_LIGHT_MULTIBLOCK("container.thanasmekanismlights.light_multiblock");


    /**
     * Returned unchanged by getTranslationKey, so two constants sharing a key would show the same
     * text.
     */
    private final String key;

    ThanasMekanismLightsLang(String key){
        this.key = key;
    }

    public String getTranslationKey() {
        return key;
    }
    
}

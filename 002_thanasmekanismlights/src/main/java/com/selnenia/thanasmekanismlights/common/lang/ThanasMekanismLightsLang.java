/*
 * Supplies the translation keys for this mod's block descriptions, multiblock status and failure
 * messages, casing GUI readouts and menu title, as an ILangEntry enum, so callers call
 * translate(...) on a constant instead of passing raw strings. Each constant only stores its key
 * and hands it back unchanged from getTranslationKey. A static helper separately maps an equipment
 * slot to Mekanism's own slot label entries.
 */
package com.selnenia.thanasmekanismlights.common.lang;

import mekanism.api.text.ILangEntry;
import mekanism.common.MekanismLang;

import net.minecraft.world.entity.EquipmentSlot;

public enum ThanasMekanismLightsLang implements ILangEntry {
    DESCRIPTION_STANDARD_LIGHT("description.thanasmekanismlights.standard_light"),
    DESCRIPTION_HIGH_WATTAGE_INPUT_PORT("description.thanasmekanismlights.high_wattage_input_port"),
    DESCRIPTION_LED_ARRAY("description.thanasmekanismlights.led_array"),
    DESCRIPTION_LIGHT_CASING("description.thanasmekanismlights.light_casing"),
    //Multiblock formation messages and status.
    MULTIBLOCK_NO_LEDS("thanasmekanismlights.multiblock.no_leds"),
    /**
     * The casing GUI picks ON or OFF from the structure's enabled flag.
     */
    MULTIBLOCK_STATUS_ON("thanasmekanismlights.multiblock.status_on"),
    MULTIBLOCK_STATUS_OFF("thanasmekanismlights.multiblock.status_off"),
    MULTIBLOCK_NO_PORT("thanasmekanismlights.multiblock.no_port"),
    //Light-casing GUI readouts.
    LIGHT_MULTIBLOCK_SIZE("thanasmekanismlights.multiblock.size"),
    LIGHT_MULTIBLOCK_LED_COUNT("thanasmekanismlights.multiblock.led_count"),
    LIGHT_MULTIBLOCK_RANGE("thanasmekanismlights.multiblock.range"),
    LIGHT_MULTIBLOCK_RANGE_TOOLTIP("thanasmekanismlights.multiblock.range.tooltip"),
    //Menu container title.
    CONTAINER_LIGHT_MULTIBLOCK("container.thanasmekanismlights.light_multiblock");

    private final String key;

    ThanasMekanismLightsLang(String key) {
        this.key = key;
    }

    @Override
    public String getTranslationKey() {
        return key;
    }

    public static MekanismLang get(EquipmentSlot type){
        return switch (type) {
            case HEAD -> MekanismLang.HEAD;
            // BODY and CHEST share one label, so both slots show the same text.
            case BODY, CHEST -> MekanismLang.BODY;
            case LEGS -> MekanismLang.LEGS;
            case FEET -> MekanismLang.FEET;
            case MAINHAND -> MekanismLang.MAINHAND;
            case OFFHAND -> MekanismLang.OFFHAND;
        };
    }
}

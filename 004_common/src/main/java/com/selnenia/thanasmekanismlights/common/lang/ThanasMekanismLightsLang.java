/*
 * Supplies language keys as Mekanism language entries, plus a mapping from vanilla equipment slots
 * to Mekanism's slot names. Keys built from a type and path follow the vanilla description-id
 * pattern.
 */
package com.selnenia.thanasmekanismlights.common.lang;

import mekanism.api.text.ILangEntry;
import mekanism.common.Mekanism;
import mekanism.common.MekanismLang;

import net.minecraft.Util;
import net.minecraft.world.entity.EquipmentSlot;

import org.jetbrains.annotations.NotNull;

public enum ThanasMekanismLightsLang implements ILangEntry {
    DESCRIPTION_STANDARD_LIGHT("description", "standard_light")
    ;
    private final String key;

    ThanasMekanismLightsLang(String type, String path) {
        // makeDescriptionId gives type, namespace and path joined by dots, so this entry becomes
        // description.<Mekanism namespace>.standard_light.
        this(Util.makeDescriptionId(type, Mekanism.rl(path)));
    }

    ThanasMekanismLightsLang(String key) {
        this.key = key;
    }

    @NotNull
    @Override
    public String getTranslationKey() {
        return key;
    }

    public static MekanismLang get(EquipmentSlot type) {
        // The switch has no default, so it compiles only while every EquipmentSlot constant has a
        // case; CHEST and BODY share the BODY entry.
        return switch (type) {
            case HEAD -> MekanismLang.HEAD;
            case CHEST, BODY -> MekanismLang.BODY;
            case LEGS -> MekanismLang.LEGS;
            case FEET -> MekanismLang.FEET;
            case MAINHAND -> MekanismLang.MAINHAND;
            case OFFHAND -> MekanismLang.OFFHAND;
        };
    }
}

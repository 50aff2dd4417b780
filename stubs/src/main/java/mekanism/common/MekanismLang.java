/* Stand-in for Mekanism's MekanismLang: the Mekanism texts the mod and this stand-in show. */
package mekanism.common;

import mekanism.api.text.ILangEntry;

public enum MekanismLang implements ILangEntry {
    NEEDED("gui.mekanism.needed"),
    NO_ACCESS("gui.mekanism.no_access");

    private final String key;

    MekanismLang(String key) {
        this.key = key;
    }

    @Override
    public String getTranslationKey() {
        return key;
    }
}

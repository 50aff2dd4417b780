/* Stand-in for Mekanism's ILangEntry: a translation key that builds its component from arguments. */
package mekanism.api.text;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public interface ILangEntry {
    String getTranslationKey();

    /** Arguments that are themselves texts or keys show as their text. */
    default MutableComponent translate(Object... args) {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof IHasTextComponent text ? text.getTextComponent()
                    : args[i] instanceof ILangEntry entry ? entry.translate() : args[i];
        }
        return Component.translatable(getTranslationKey(), shown);
    }
}

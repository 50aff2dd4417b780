/* Stand-in for Minecraft's MutableComponent: a component that further components can be appended to. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (literal != null) {
            text.append(literal);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            String pattern = Language.getInstance().getOrDefault(key);
            // A pattern that does not fit its arguments shows as the raw pattern, as the game does.
            try {
                // String.format accepts every Java conversion, while the game's translations parse
                // only %s, indexed %1$s and %%.
                text.append(String.format(pattern, shown));
            } catch (java.util.IllegalFormatException e) {
                text.append(pattern);
            }
        }
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}

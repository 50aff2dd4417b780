/* Stand-in for Minecraft's Component: chat text, either literal or a translation key with arguments. */
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The text as the player reads it, translated through the host's language. */
    String getString();
}

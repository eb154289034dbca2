// Stand-in for the game's text component: literal text, or a translation key looked up when read.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    // The loaded lang files' texts by key, as the game's language holds them.
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    // A key with no text shows as the key, as in the game.
    public String getString() {
        return translate ? LANGUAGE.getOrDefault(text, text) : text;
    }
}

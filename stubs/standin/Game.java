// Stand-in for the game's start inside its class loader: NeoForge constructs the mod, the game loads
// the mod's lang file and opens Skin Customization, and a player presses "Export skins".
package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.SkinCustomizationScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import daltavo.mcextract.Mcextract;

public final class Game {
    private Game() {}

    @SuppressWarnings("unchecked")
    public static void run(Path gameDirectory, String modId) throws Exception {
        new Minecraft(gameDirectory.toFile());
        // NeoForge refuses a mod whose class and metadata disagree.
        Mod mod = Mcextract.class.getAnnotation(Mod.class);
        if (mod == null || !mod.value().equals(modId)) throw new IllegalStateException("Mod class is not the mod " + modId);
        // The mod gets a freshly built bus on which nothing is ever posted, and an empty
        // container. NeoForge instead passes the mod's own event bus, which then carries lifecycle
        // events, and a container holding its metadata.
        new Mcextract(BusBuilder.builder().build(), new ModContainer());
        try (Reader reader = new InputStreamReader(Game.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Component.LANGUAGE.putAll(new Gson().fromJson(reader, Map.class));
        }

        SkinCustomizationScreen screen = new SkinCustomizationScreen();
        screen.init();
        Button export = null;
        for (AbstractWidget widget : screen.list.children()) {
            String label = widget.getMessage().getString();
            System.out.println("Widget: " + label);
            if (label.equals("Export skins")) export = (Button) widget;
        }
        if (export == null) throw new IllegalStateException("No Export skins button on the screen");
        export.onPress();
        System.out.println("Export skins pressed: " + export.getMessage().getString());
    }
}

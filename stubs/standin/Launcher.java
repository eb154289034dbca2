// Stand-in for the game's and NeoForge's start: Mixin weaves the mod's Mixin config into the game's
// classes as a class loader defines them, and the game then runs inside that loader (see Game).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    // Name prefixes of the classes that the game's loader defines: the game, NeoForge's stand-ins,
    // the mod, and Game, which runs the game inside that loader.
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "com.mojang.", "net.neoforged.fml.", "daltavo.mcextract.", "standin.Game");

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !args[0].equals("--gameDir")) throw new IllegalArgumentException("Usage: --gameDir DIR");
        // With no log4j backend, log4j-api logs to the console; INFO shows the mod's warnings too.
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        String modId = readModsToml();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).transformerFactory.createTransformer();

        ClassLoader game = new ClassLoader(Launcher.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    try {
                        byte[] bytes = StandInMixinService.readClass(name);
                        if (bytes == null) throw new ClassNotFoundException(name);
                        bytes = transformer.transformClassBytes(name, name, bytes);
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException ex) {
                        throw new ClassNotFoundException(name, ex);
                    }
                }
            }
        };
        Thread.currentThread().setContextClassLoader(game);
        Class.forName("standin.Game", true, game).getMethod("run", Path.class, String.class).invoke(null, Path.of(args[1]), modId);
    }

    // Adds the Mixin configs that META-INF/neoforge.mods.toml names, and returns its mod id.
    private static String readModsToml() throws IOException {
        String table = "";
        String modId = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Launcher.class.getResourceAsStream("/META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("[")) table = line;
                else if (table.equals("[[mods]]") && line.startsWith("modId")) modId = value(line);
                else if (table.equals("[[mixins]]") && line.startsWith("config")) Mixins.addConfiguration(value(line));
            }
        }
        return modId;
    }

    private static String value(String line) {
        return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
    }
}

/*
 * Runs the launcher end to end on a temporary game directory seeded with two skins and captures
 * everything it prints. It then checks that the output names the Export skins widget and its press
 * result, and that skin files were written under skins/.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import daltavo.mcextract.export.SkinExporterTest;

class LauncherTest {
    @Test
    void startsTheModAndPressesTheWovenExportButton(@TempDir Path game) throws Exception {
        SkinExporterTest.writeTwoSkins(game);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Standard output is redirected before main runs so its prints are captured, and the
        // finally restores the console even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            Launcher.main(new String[] {"--gameDir", game.toString()});
        } finally {
            System.setOut(console);
        }

        assertTrue(out.toString().contains("Widget: Export skins\n"), out.toString());
        assertTrue(out.toString().contains("Export skins pressed: Exported 2 skin(s)"), out.toString());
        assertTrue(Files.isRegularFile(game.resolve("skins/Steve_1/Steve.png")));
        assertTrue(Files.isRegularFile(game.resolve("skins/Alex_2/info.txt")));
    }
}

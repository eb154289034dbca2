/*
 * Checks that FolderOpener.open returns false when it cannot open a folder. The test runs only on
 * headless Linux where no PATH directory holds xdg-open; anywhere else the assumptions abort it,
 * since a real file manager might then open.
 */
package daltavo.mcextract.export;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderOpenerTest {
    @Test
    void returnsFalseWhenNothingCanOpenTheFolder(@TempDir Path folder) {
        // Shown only where no desktop and no xdg-open could start a real file manager.
        assumeTrue(GraphicsEnvironment.isHeadless() && System.getProperty("os.name").equals("Linux"));
        assumeTrue(Arrays.stream(System.getenv("PATH").split(File.pathSeparator)).noneMatch(dir -> Files.exists(Path.of(dir, "xdg-open"))));

        assertFalse(FolderOpener.open(folder));
    }
}

/*
 * Opens a folder in the system file manager, first through the AWT Desktop API and, when that is
 * unsupported or throws, through a command chosen from the os.name property. Both routes log and
 * return false instead of throwing, so callers only learn whether an open request was made.
 */
package daltavo.mcextract.export;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FolderOpener {
    private static final Logger LOGGER = LogManager.getLogger();

    private FolderOpener() {
    }

    public static boolean open(Path folder) {
        // An absolute, normalized path gives the Desktop call and the external command the same
        // location, whatever the working directory.
        Path absoluteFolder = folder.toAbsolutePath().normalize();
        if (openWithDesktop(absoluteFolder)) return true;

        return openWithPlatformCommand(absoluteFolder);
    }

    private static boolean openWithDesktop(Path folder) {
        if (!Desktop.isDesktopSupported()) return false;

        Desktop desktop = Desktop.getDesktop();
        if (!desktop.isSupported(Desktop.Action.OPEN)) return false;

        try {
            desktop.open(folder.toFile());
            return true;
        } catch (IOException | RuntimeException ex) {
            LOGGER.warn("Unable to open export folder with Desktop API: {}", folder, ex);
            return false;
        }
    }

    // Fallback when the Desktop API is unavailable, using the platform's file manager command.
    private static boolean openWithPlatformCommand(Path folder) {
        // Lowercase substring matching sends any name containing "win" to explorer and every
        // unrecognized system to xdg-open.
        String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        String command;
        if (osName.contains("win")) {
            command = "explorer";
        } else if (osName.contains("mac")) {
            command = "open";
        } else {
            command = "xdg-open";
        }

        try {
            // The process is started but never awaited, so true means only that it launched, not
            // that a window appeared.
            new ProcessBuilder(command, folder.toString()).start();
            return true;
        } catch (IOException | RuntimeException ex) {
            LOGGER.warn("Unable to open export folder with {}: {}", command, folder, ex);
            return false;
        }
    }
}

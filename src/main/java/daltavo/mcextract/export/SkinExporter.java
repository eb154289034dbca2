/*
 * Reads launcher_skins.json from the game directory and writes each entry to its own folder under
 * skins, holding the decoded skin and model images as PNG plus an info.txt of its text fields.
 * exportFromGameDirectory drives the loop, using getString for every field, safeName for every
 * path segment and writeImage for both data URIs. A failure inside one entry is counted and logged
 * while the loop continues; a failure reading or parsing the file ends the export with the counts
 * reached so far and the exception message.
 */
package daltavo.mcextract.export;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SkinExporter {
    private static final Logger LOGGER = LogManager.getLogger();
    // Device names that Windows does not allow as file or folder names.
    private static final Set<String> RESERVED = Set.of("CON","PRN","AUX","NUL","COM1","COM2","COM3","COM4","COM5","COM6","COM7","COM8","COM9","LPT1","LPT2","LPT3","LPT4","LPT5","LPT6","LPT7","LPT8","LPT9");

    private SkinExporter() {}

    public static ExportResult exportFromGameDirectory(Path gameDirectory) {
        Path input = gameDirectory.resolve("launcher_skins.json");
        Path output = gameDirectory.resolve("skins");
        // A missing file yields zero counts and an error but still the intended output path.
        if (!Files.isRegularFile(input)) {
            LOGGER.error("Launcher skin data not found: {}", input);
            return new ExportResult(0, 0, "Missing launcher_skins.json", output);
        }

        int exported = 0;
        int failed = 0;

        try (Reader reader = Files.newBufferedReader(input, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (!parsed.isJsonObject()) throw new IOException("Root is not a JSON object");
            // The skins folder is created only once the root is known to be an object, so
            // unparseable input creates none.
            Files.createDirectories(output);
            for (Map.Entry<String, JsonElement> entry : parsed.getAsJsonObject().entrySet()) {
                try {
                    if (!entry.getValue().isJsonObject()) throw new IOException("Entry is not an object");
                    JsonObject skin = entry.getValue().getAsJsonObject();
                    // A missing or non-primitive name or id falls back to the JSON key, and
                    // joining both keeps skins with equal names in separate folders.
                    String name = getString(skin, "name", entry.getKey());
                    String id = getString(skin, "id", entry.getKey());
                    String directoryName = safeName(name) + "_" + safeName(id);
                    Path folder = output.resolve(directoryName);
                    Files.createDirectories(folder);
                    // Both images must decode for the entry to count; if only the model image
                    // fails, the skin PNG is already on disk yet the entry counts as failed.
                    writeImage(skin, "skinImage", folder.resolve(safeName(name) + ".png"));
                    writeImage(skin, "modelImage", folder.resolve(safeName(name) + "_model.png"));
                    // Missing created, updated and slim values become empty text, while name and
                    // id are written here without sanitizing.
                    String info = "name : " + name + "\ncreated : " + getString(skin, "created", "") + "\nupdated : " + getString(skin, "updated", "") + "\nid : " + id + "\nslim : " + getString(skin, "slim", "") + "\n";
                    Files.writeString(folder.resolve("info.txt"), info, StandardCharsets.UTF_8);
                    exported++;
                } catch (Exception ex) {
                    failed++;
                    LOGGER.warn("Unable to export skin entry {}", entry.getKey(), ex);
                }
            }
        } catch (Exception ex) {
            LOGGER.error("Unable to read or export launcher skin data from {}", input, ex);
            // Counts reached before the failure are kept in the result.
            return new ExportResult(exported, failed, ex.getMessage(), output);
        }

        LOGGER.info("Export complete: {} saved, {} failed in {}", exported, failed, output);
        return new ExportResult(exported, failed, null, output);
    }

    private static void writeImage(JsonObject obj, String property, Path path) throws IOException {
        String raw = getString(obj, property, null);
        if (raw == null || raw.isBlank()) throw new IOException("Missing " + property);
        // The media type before "base64," is never checked, so format detection is left to
        // ImageIO.
        int marker = raw.indexOf("base64,");
        if (marker < 0) throw new IOException("Invalid data URI in " + property);
        byte[] data;
        try {
            // Skip past the "base64," prefix of the data URI.
            data = Base64.getDecoder().decode(raw.substring(marker + 7));
        } catch (IllegalArgumentException ex) {
            throw new IOException("Invalid Base64 in " + property, ex);
        }

        // ImageIO returns null when no installed reader recognizes the bytes; any readable format
        // is then re-encoded as PNG.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) throw new IOException("Unsupported image in " + property);
        if (!ImageIO.write(image, "png", path.toFile())) throw new IOException("PNG writer unavailable");
    }

    private static String getString(JsonObject obj, String property, String fallback) {
        JsonElement value = obj.get(property);
        // Objects, arrays and JSON null give the fallback, while numbers and booleans come back as
        // text, so a boolean slim is written as "true" or "false".
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? fallback : value.getAsString();
    }

    private static String safeName(String value) {
        // Forbidden and control characters become underscores, then trailing dots and spaces go;
        // for example "My Skin: v2. " becomes "My Skin_ v2".
        String sanitized = (value == null ? "unnamed" : value).replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").replaceAll("[. ]+$", "").trim();
        if (sanitized.isBlank()) sanitized = "unnamed";
        // Device names match case-insensitively and get an underscore prefix, so "con" becomes
        // "_con".
        if (RESERVED.contains(sanitized.toUpperCase(Locale.ROOT))) sanitized = "_" + sanitized;
        // Cutting each segment to 90 characters caps a name_id folder name at 181 characters.
        return sanitized.length() > 90 ? sanitized.substring(0, 90) : sanitized;
    }
}

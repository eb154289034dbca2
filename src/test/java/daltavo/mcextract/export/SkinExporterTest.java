/*
 * Tests SkinExporter.exportFromGameDirectory against a launcher_skins.json written into a
 * temporary game directory. Helpers build a JSON object whose members are skin entries with a
 * name, id, two dates, a slim flag and optional data-URI images. The tests then check the summary
 * text and the files under skins/<name>_<id>. writeTwoSkins is public so that LauncherTest can
 * seed the same two-skin data for its end-to-end run.
 */
package daltavo.mcextract.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SkinExporterTest {
    /**
     * A data URI for a blank 64 by 64 ARGB PNG, built once and shared by every entry that needs a
     * readable image.
     */
    static final String PNG = pngDataUri();

    static String pngDataUri() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException ex) {
            // Wrapping the checked IOException lets this method initialise the static field above.
            throw new IllegalStateException(ex);
        }
    }

    static JsonObject skin(String name, String id, String skinImage, String modelImage) {
        JsonObject skin = new JsonObject();
        skin.addProperty("name", name);
        skin.addProperty("id", id);
        skin.addProperty("created", "2024-01-01");
        skin.addProperty("updated", "2024-01-02");
        skin.addProperty("slim", true);
        // A null image leaves the key out entirely, which is how a test models an entry with no
        // image.
        if (skinImage != null) skin.addProperty("skinImage", skinImage);
        if (modelImage != null) skin.addProperty("modelImage", modelImage);
        return skin;
    }

    /**
     * The exporter takes its input from launcher_skins.json in the game directory, written here as
     * UTF-8.
     */
    static void writeSkins(Path gameDirectory, String json) throws IOException {
        Files.writeString(gameDirectory.resolve("launcher_skins.json"), json, StandardCharsets.UTF_8);
    }

    public static void writeTwoSkins(Path gameDirectory) throws IOException {
        JsonObject root = new JsonObject();
        root.add("first", skin("Steve", "1", PNG, PNG));
        root.add("second", skin("Alex", "2", PNG, PNG));
        writeSkins(gameDirectory, root.toString());
    }

    @Test
    void exportsEachEntryToItsOwnFolder(@TempDir Path game) throws IOException {
        writeTwoSkins(game);

        ExportResult result = SkinExporter.exportFromGameDirectory(game);

        assertEquals("Exported 2 skin(s)", result.summary());
        for (String name : new String[] {"Steve", "Alex"}) {
            // Each folder is named name_id, so Steve with id 1 lands in skins/Steve_1.
            Path folder = game.resolve("skins").resolve(name + (name.equals("Steve") ? "_1" : "_2"));
            assertNotNull(ImageIO.read(folder.resolve(name + ".png").toFile()));
            assertNotNull(ImageIO.read(folder.resolve(name + "_model.png").toFile()));
        }
        // The expected info.txt has the fields in the order name, created, updated, id, slim, each
        // as "key : value" on its own line, with a final newline.
        assertEquals("name : Steve\ncreated : 2024-01-01\nupdated : 2024-01-02\nid : 1\nslim : true\n",
                Files.readString(game.resolve("skins/Steve_1/info.txt")));
    }

    @Test
    void failsWithoutSkinsFolderWhenDataIsMissingOrNotAnObject(@TempDir Path game) throws IOException {
        // An empty game directory has no launcher_skins.json, so the whole export fails and no
        // skins folder may appear.
        assertEquals("Export failed (see log)", SkinExporter.exportFromGameDirectory(game).summary());
        assertFalse(Files.exists(game.resolve("skins")));

        // A top-level JSON array instead of an object is also a whole-export failure.
        writeSkins(game, "[]");
        assertEquals("Export failed (see log)", SkinExporter.exportFromGameDirectory(game).summary());
        assertFalse(Files.exists(game.resolve("skins")));
    }

    @Test
    void countsEachBadEntryAndExportsTheGoodOnes(@TempDir Path game) throws IOException {
        // Six members: five bad ones (not an object, no modelImage, a data URI without ;base64,
        // undecodable base64, and bytes that are not an image) and one good one, hence "Exported
        // 1, failed 5".
        JsonObject root = new JsonObject();
        root.addProperty("notAnObject", "text");
        root.add("noModel", skin("NoModel", "3", PNG, null));
        root.add("noMarker", skin("NoMarker", "4", "data:image/png,abc", PNG));
        root.add("badBase64", skin("BadBase64", "5", "data:image/png;base64,!!!", PNG));
        // "hello" decodes as base64 without error, but ImageIO cannot read it as an image.
        root.add("notImage", skin("NotImage", "6", "data:image/png;base64," + Base64.getEncoder().encodeToString("hello".getBytes()), PNG));
        root.add("good", skin("Good", "7", PNG, PNG));
        writeSkins(game, root.toString());

        ExportResult result = SkinExporter.exportFromGameDirectory(game);

        assertEquals("Exported 1, failed 5", result.summary());
        assertTrue(Files.isRegularFile(game.resolve("skins/Good_7/info.txt")));
    }

    @Test
    void makesSafeFolderNames(@TempDir Path game) throws IOException {
        JsonObject root = new JsonObject();
        // The name loses its trailing dot and space and has /, : and * turned into underscores,
        // giving a_b_c_d. The id con, a reserved Windows device name, gains a leading underscore,
        // so the folder is a_b_c_d + _ + _con.
        root.add("forbidden", skin("a/b:c*d. ", "con", PNG, PNG));
        // A 100-character name is cut to 90 characters in both the folder and the file name. The
        // id Lpt1 is prefixed as con was, so the check ignores case.
        root.add("long", skin("x".repeat(100), "Lpt1", PNG, PNG));
        writeSkins(game, root.toString());

        assertEquals("Exported 2 skin(s)", SkinExporter.exportFromGameDirectory(game).summary());
        assertTrue(Files.isRegularFile(game.resolve("skins/a_b_c_d__con/a_b_c_d.png")));
        assertTrue(Files.isRegularFile(game.resolve("skins/" + "x".repeat(90) + "__Lpt1/" + "x".repeat(90) + "_model.png")));
    }
}

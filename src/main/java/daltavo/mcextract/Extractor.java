package daltavo.mcextract;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.util.SoundEvents;

import daltavo.mcextract.render.ExportToast;

/**
 * Exports every entry of launcher_skins.json into its own folder under the skins folder, then
 * shows the given toast once.
 */
public class Extractor {

    private ExportToast toast;

    public Extractor(ExportToast toast)
    {
        this.toast = toast;
    }

    public  void main() throws IOException {
        File location = Minecraft.func_71410_x().field_71412_D;
        String skinFolder = location + File.separator + "skins";
        // The skins folder must exist before any per-skin folder is made, since createFolder
        // creates only one level.
        createFolder(skinFolder);
        exportSkins(skinFolder);
    }

    private void exportSkins(String skinFolder) throws IOException {
        File skinJson = new File(Minecraft.func_71410_x().field_71412_D, "launcher_skins.json");

        Gson gson = new Gson();
        // Raw maps: the launcher JSON holds non-string values (e.g. booleans) too
        Map json;
        try (FileReader reader = new FileReader(skinJson)) {
            json = gson.fromJson(reader, Map.class);
        }
        Set keySet = json.keySet();

        // An IOException or image data that cannot be decoded ends only the current entry's
        // writing; the loop goes on with the next entry.
        keySet.iterator().forEachRemaining((key)->{
            Map skinMap = (Map) json.get(key);
            // The entry's key keeps the folders of entries with the same fixed name apart.
            String path = skinFolder + File.separator + getFixedName((String) skinMap.get("name")) + "_" + getFixedName((String) key);
            createFolder(path);

            String skinEncoded = extractEncode((String) skinMap.get("skinImage"));
            String modelEncoded = extractEncode((String) skinMap.get("modelImage"));

            File infoFile = new File(path, "info.txt");
            String data = "name : " + skinMap.get("name") + "\n" +
                    "created : " + skinMap.get("created") + "\n" +
                    "updated : " + skinMap.get("updated") + "\n" +
                    "id : " + skinMap.get("id") + "\n" +
                    "slim : " + skinMap.get("slim") + "\n";
            try {
                BufferedImage skinImage = decodeImage(skinEncoded);
                BufferedImage modelImage = decodeImage(modelEncoded);

                File skinFile = new File(path, getFixedName((String) skinMap.get("name")) + ".png");
                File modelFile = new File(path, getFixedName((String) skinMap.get("name")) + "_model.png");

                ImageIO.write(skinImage,"png", skinFile);
                ImageIO.write(modelImage,"png", modelFile);

                infoFile.createNewFile();
                try (FileWriter writer = new FileWriter(infoFile)) {
                    writer.write(data);
                }
            }catch (IOException | IllegalArgumentException e){e.printStackTrace();}
        });
            // Runs once after all entries, including when some of them failed.
            Minecraft.func_71410_x().func_193033_an().func_192988_a(toast);
            Minecraft.func_71410_x().func_147118_V().func_147682_a(SimpleSound.func_194007_a(SoundEvents.field_187734_u, 1.0f,1.0f));
    }

    private BufferedImage decodeImage(String encoded) throws  IOException{
        byte[] imageByte = Base64.getDecoder().decode(encoded);
        ByteArrayInputStream bis = new ByteArrayInputStream(imageByte);
        BufferedImage image = ImageIO.read(bis);
        bis.close();
        return image;
    }

    /**
     * Strips characters Windows forbids in file names, e.g. "a/b:c?" becomes "abc".
     */
    public static String getFixedName(String name){
        name =  name.replace("\\","");
        name =  name.replace("/","");
        name =  name.replace(":","");
        name =  name.replace("*","");
        name =  name.replace("?","");
        name =  name.replace("\"","");
        name =  name.replace("<","");
        name =  name.replace(">","");
        name =  name.replace("|","");
        return name;
    }

    /**
     * mkdir creates only the last path element, so the parent has to exist already.
     */
    private void createFolder(String location){
        if (!Files.exists(Paths.get(location))){
            File file = new File(location);
            file.mkdir();
        }
    }

    private String extractEncode(String base)
    {
        // Keeps what follows "base64,"; without that marker indexOf gives -1, so only the first
        // six characters are dropped.
        int index = base.indexOf("base64,") + 7;
        return base.substring(index);
    }
}

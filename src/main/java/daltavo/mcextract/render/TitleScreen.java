package daltavo.mcextract.render;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.CustomizeSkinScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import daltavo.mcextract.Extractor;

/**
 * Registered on the client only.
 */
@Mod.EventBusSubscriber(modid = "mcextract", value = Dist.CLIENT)
public class TitleScreen {

    /**
     * Fires for every screen init, so the button is added again after each resize.
     */
    @SubscribeEvent
    public static void onInitGui(GuiScreenEvent.InitGuiEvent event)
    {
        Screen gui = event.getGui();
        if (gui instanceof CustomizeSkinScreen)
        {
            int width = Minecraft.func_71410_x().field_71462_r.field_230708_k_;
            int height = Minecraft.func_71410_x().field_71462_r.field_230709_l_;
            // A 100 wide button at width / 2 - 50 is centred, e.g. width 400 gives 150 to 250.
            event.addWidget(new Button(width / 2 - 50, height / 6 + 120, 100, 20, new StringTextComponent(TextFormatting.GREEN + "Export Skins"),
                    (button ->{
                        try {
                            ExportToast toast = new ExportToast();
                            Extractor extractor = new Extractor(toast);
                            // Runs on the button press itself, so the game waits until every skin
                            // is written.
                            extractor.main();

                        }catch (IOException e) {e.printStackTrace();}
                    })
                    ));
        }
    }
}

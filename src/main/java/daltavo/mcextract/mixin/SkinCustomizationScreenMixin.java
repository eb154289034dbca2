/*
 * Adds an export button to the skin customization screen by replacing the widget list that
 * addOptions passes to OptionsList.addSmall. A click runs the exporter synchronously on the game
 * directory, opens the output folder only when no error was reported, and shows the summary as the
 * button's new label.
 */
package daltavo.mcextract.mixin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.SkinCustomizationScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import daltavo.mcextract.export.ExportResult;
import daltavo.mcextract.export.FolderOpener;
import daltavo.mcextract.export.SkinExporter;

@Mixin(SkinCustomizationScreen.class)
public abstract class SkinCustomizationScreenMixin {
    @ModifyArg(
        method = "addOptions",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/components/OptionsList;addSmall(Ljava/util/List;)V"
        ),
        index = 0
    )
    private List<AbstractWidget> mcextract$addExportButton(List<AbstractWidget> original) {
        // Appending to a copy puts the button last in the small-option grid and leaves the list
        // built by addOptions unchanged.
        List<AbstractWidget> widgets = new ArrayList<>(original);
        Button exportButton = Button.builder(Component.translatable("mcextract.export"), clicked -> {
            Path gameDirectory = Minecraft.getInstance().gameDirectory.toPath();
            ExportResult result = SkinExporter.exportFromGameDirectory(gameDirectory);
            // Short-circuiting calls FolderOpener only after an error-free run; a failed open
            // shows the plain summary.
            boolean opened = result.error() == null && result.outputDirectory() != null && FolderOpener.open(result.outputDirectory());
            clicked.setMessage(Component.literal(opened ? result.summary() + " - folder opened" : result.summary()));
        }).build();
        widgets.add(exportButton);
        return widgets;
    }
}

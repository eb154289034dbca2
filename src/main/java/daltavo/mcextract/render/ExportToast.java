/*
 * Toast shown after an export: it draws a white-tinted background the size of the toast, two lines
 * of text and an item icon. It asks to be hidden once its time argument reaches 5000.
 */
package daltavo.mcextract.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.toasts.IToast;
import net.minecraft.client.gui.toasts.ToastGui;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

public class ExportToast implements IToast {

    private Visibility visibility = Visibility.SHOW;

    @Override
    public Visibility func_230444_a_(MatrixStack matrixStack, ToastGui toastGui, long time) {
        toastGui.func_192989_b().func_110434_K().func_110577_a(field_193654_a);
        RenderSystem.color3f(1.0F, 1.0F, 1.0F); //Render white
        toastGui.func_238474_b_(matrixStack, 0, 0, 0, 0, func_230445_a_(), func_238540_d_()); // func_230445_a_ & func_238540_d_ = width and height
        toastGui.func_192989_b().field_71466_p.func_238421_b_(matrixStack, "Exported to", 30.0F, 7.0F, 14214234);
        // Fixed text, not derived from the folder Extractor actually writes to.
        toastGui.func_192989_b().field_71466_p.func_238421_b_(matrixStack, "\\.minecraft\\skins\\", 30.0F, 17.0F, 14214234);
        toastGui.func_192989_b().func_175599_af().func_239390_c_(new ItemStack(Items.field_151062_by), 8, 8);
        // Before 5000 the toast keeps returning SHOW and is redrawn.
        return time >= 5000L ? Visibility.HIDE : Visibility.SHOW;
    }
}

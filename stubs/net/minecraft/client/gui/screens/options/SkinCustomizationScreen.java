// Stand-in for the game's Skin Customization screen. addOptions hands its widgets to
// OptionsList.addSmall(List), the call that the mod's Mixin injects into.
package net.minecraft.client.gui.screens.options;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.network.chat.Component;

public class SkinCustomizationScreen {
    public final OptionsList list = new OptionsList();

    // Opening the screen lays out its options.
    public void init() {
        addOptions();
    }

    protected void addOptions() {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (String part : new String[] {"Cape", "Jacket", "Left Sleeve", "Right Sleeve", "Left Pants Leg", "Right Pants Leg", "Hat", "Main Hand"}) {
            widgets.add(Button.builder(Component.literal(part), button -> {}).build());
        }
        this.list.addSmall(widgets);
    }
}

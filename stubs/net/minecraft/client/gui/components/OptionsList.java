// Stand-in for the game's list of option widgets: it keeps the widgets added to it.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

public class OptionsList {
    private final List<AbstractWidget> children = new ArrayList<>();

    public void addSmall(List<AbstractWidget> widgets) {
        children.addAll(widgets);
    }

    public List<AbstractWidget> children() {
        return children;
    }
}

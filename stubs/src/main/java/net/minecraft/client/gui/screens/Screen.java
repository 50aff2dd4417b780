/* Stand-in for Minecraft's Screen: a titled screen that keeps the widgets it adds (no drawing). */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected int width;
    protected int height;
    private final List<Object> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<Object> children() {
        return renderables;
    }
}

/* Stand-in for Minecraft's GuiGraphics: the drawing surface; this host draws nothing. */
package net.minecraft.client.gui;

public class GuiGraphics {
}

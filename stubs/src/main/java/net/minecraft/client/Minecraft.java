/* Stand-in for Minecraft's client: the local player and the screen it has open. */
package net.minecraft.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 176, 166);
        }
    }

    /** The server opened a menu for this player: the screen bound to its type opens with it. */
    public void openMenuScreen(Player player, AbstractContainerMenu menu, Component title) {
        this.player = player;
        setScreen(MenuScreens.create(menu, player.getInventory(), title));
    }
}

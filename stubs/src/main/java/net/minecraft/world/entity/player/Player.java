/*
 * Stand-in for Minecraft's Player: a named player with a look direction, a crouch key, the items
 * in hand, the open menu and the messages shown to it.
 */
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    /** Every message shown to the player, in order, for the host to read. */
    public final List<Component> messages = new ArrayList<>();
    private boolean shiftKeyDown;
    private float yRot;
    private float xRot;

    public Player(String name) {
        uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public boolean isSecondaryUseActive() {
        return shiftKeyDown;
    }

    /** Yaw 0 looks south, 90 west, 180 north, 270 east, as in the game; pitch below 0 looks up. */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Direction getDirection() {
        int quarter = Math.floorMod(Math.round(yRot / 90F), 4);
        return new Direction[]{Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[quarter];
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.selected : ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.selected = stack;
        }
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Opens the menu on the server and, this host being its own client too, its screen. */
    public void openMenu(AbstractContainerMenu menu, Component title) {
        containerMenu = menu;
        Minecraft.getInstance().openMenuScreen(this, menu, title);
    }
}

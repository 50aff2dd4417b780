/* Stand-in for Mekanism's IHasTextComponent: something shown as a text component. */
package mekanism.api.text;

import net.minecraft.network.chat.Component;

public interface IHasTextComponent {
    Component getTextComponent();
}

/* Stand-in for Mekanism's AttributeGui: the menu a block opens and its title. */
package mekanism.common.block.attribute;

import java.util.function.Supplier;

import mekanism.api.text.ILangEntry;
import mekanism.common.registration.impl.ContainerTypeRegistryObject;

public record AttributeGui(Supplier<? extends ContainerTypeRegistryObject<?>> containerType, ILangEntry title) implements Attribute {
}

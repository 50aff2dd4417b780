/* Stand-in for Mekanism's Structure: the structure a formation check starts from, by its controller. */
package mekanism.common.lib.multiblock;

public class Structure {
    private final IMultiblock<?> controller;

    public Structure(IMultiblock<?> controller) {
        this.controller = controller;
    }

    public IMultiblock<?> getController() {
        return controller;
    }
}

/* Stand-in for Mekanism's IRedstoneControl: how a machine answers redstone. */
package mekanism.common.tile.interfaces;

public interface IRedstoneControl {
    RedstoneControl getControlType();

    void setControlType(RedstoneControl type);

    boolean isPowered();

    enum RedstoneControl {
        DISABLED, HIGH, LOW, PULSE
    }
}

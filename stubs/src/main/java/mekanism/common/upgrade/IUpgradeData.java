/* Stand-in for Mekanism's IUpgradeData: what a tile hands its upgraded successor. */
package mekanism.common.upgrade;

public interface IUpgradeData {
}

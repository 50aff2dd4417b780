/* Stand-in for Mekanism's Upgrade: the machine upgrades a block may accept. */
package mekanism.api;

public enum Upgrade {
    SPEED, ENERGY
}

/* Stand-in for Mekanism's BaseTier: the shared tier names. */
package mekanism.api.tier;

public enum BaseTier {
    BASIC, ADVANCED, ELITE, ULTIMATE, CREATIVE
}

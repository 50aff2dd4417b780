/* Stand-in for Mekanism's ITier: something with a base tier. */
package mekanism.api.tier;

public interface ITier {
    BaseTier getBaseTier();
}

/* Stand-in for Mekanism's ISyncableData: a value an open menu copies from the server to the client. */
package mekanism.common.inventory.container.sync;

public interface ISyncableData {
}

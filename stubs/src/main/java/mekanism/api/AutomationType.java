/* Stand-in for Mekanism's AutomationType: who asks for a transfer. */
package mekanism.api;

public enum AutomationType {
    EXTERNAL, INTERNAL, MANUAL
}

/* Stand-in for Mekanism's SecurityMode: who besides the owner may use a block. */
package mekanism.api.security;

public enum SecurityMode {
    PUBLIC, PRIVATE, TRUSTED
}

/* Stand-in for Mekanism's ConstantPredicates. */
package mekanism.api.functions;

import java.util.function.Predicate;

/**
 * Gives a predicate accepting every value.
 */
public final class ConstantPredicates {
    private ConstantPredicates() {
    }

    public static <T> Predicate<T> alwaysTrue() {
        return t -> true;
    }
}

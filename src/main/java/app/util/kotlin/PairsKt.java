/*
 * Static helper that wraps any two values in a Kotlin Pair.
 */
package app.util.kotlin;

import kotlin.Pair;

public abstract class PairsKt {
    public static final Pair createPair(Object first, Object second) {
        return new Pair(first, second);
    }
}

/*
 * Single-method interface that supplies a value of unspecified type on request.
 */
package app.util.kotlin;

public interface ValueProvider {
    Object getValue();
}

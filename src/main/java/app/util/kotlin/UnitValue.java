/*
 * Single shared instance behind a private constructor, whose string form is kotlin.Unit.
 */
package app.util.kotlin;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

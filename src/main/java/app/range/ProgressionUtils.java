/*
 * Computes the last value a stepped progression actually reaches without passing its end, for both
 * int and long. The helpers reduce each operand modulo the step before subtracting, so end minus
 * start is never computed directly and cannot overflow.
 */
package app.range;

public abstract class ProgressionUtils {
    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is shifted up: mod(-7, 3)
     * gives -1 + 3 = 2.
     */
    private static final int mod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    private static final int modDifference(int first, int second, int modulus) {
        return mod(mod(first, modulus) - mod(second, modulus), modulus);
    }

    private static final long mod(long value, long modulus) {
        long remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    private static final long modDifference(long first, long second, long modulus) {
        return mod(mod(first, modulus) - mod(second, modulus), modulus);
    }

    // Last element reached when stepping from start towards end
    public static final int getProgressionLastInt(int start, int end, int step) {
        if (step > 0) {
            // For start 0, end 10 and step 3, modDifference gives (1 - 0) mod 3 = 1, so the result
            // is 9. An empty range, where start >= end, returns end unchanged.
            return start < end ? end - modDifference(end, start, step) : end;
        } else if (step < 0) {
            // For start 10, end 0 and step -3, (1 - 0) mod 3 = 1, so the result is 0 + 1 = 1,
            // matching 10, 7, 4, 1.
            return start > end ? end + modDifference(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long getProgressionLastLong(long start, long end, long step) {
        if (step > 0) {
            if (start >= end) {
                return end;
            }
            return end - modDifference(end, start, step);
        } else if (step < 0) {
            if (start <= end) {
                return end;
            }
            return end + modDifference(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}

/*
 * Caches name strings in a fixed array of single-entry slots chosen by hash, so repeated names
 * resolve to one interned String instance. Each slot holds one string with no chaining. A
 * different name that lands on an occupied slot is returned as a fresh copy and normally leaves
 * the slot unchanged. Callers must pass the String.hashCode value of the exact characters, because
 * stored entries are matched against their own hashCode.
 */
package app.json;

import com.alibaba.fastjson.JSON;

public class SymbolTable {

    private final int mask;
    private final String[] symbols;

    public SymbolTable(int tableSize) {
        // A power-of-two size lets hash & mask reach every slot; for example, 512 gives mask 511.
        mask = tableSize - 1;
        symbols = new String[tableSize];

        // Preloaded so the reference and default type keys resolve to the table's interned
        // instances.
        String ref = "$ref";
        findSymbol(ref, 0, ref.length(), ref.hashCode());

        String type = JSON.DEFAULT_TYPE_KEY;
        findSymbol(type, 0, type.length(), JSON.DEFAULT_TYPE_KEY.hashCode());
    }

    private static String substringOf(String charSequence, int offset, int length) {
        char[] chars = new char[length];
        charSequence.getChars(offset, length + offset, chars, 0);
        return new String(chars);
    }

    public String findSymbol(String charSequence, int offset, int length, int hash) {
        return lookupSymbol(charSequence, offset, length, hash, false);
    }

    public String lookupSymbol(String charSequence, int offset, int length, int hash, boolean force) {
        int index = hash & mask;

        String symbol = symbols[index];
        if (symbol != null) {
            // A hit needs equal hash, equal length and the same characters at offset, so different
            // names sharing a slot are told apart.
            if (hash == symbol.hashCode() && length == symbol.length() && charSequence.startsWith(symbol, offset)) {
                return symbol;
            } else {
                String paramStr = substringOf(charSequence, offset, length);

                // Only a forced lookup evicts the stored name in favour of the new one, and that
                // copy is not interned.
                if (force) {
                    symbols[index] = paramStr;
                }

                return paramStr;
            }
        }

        String paramStr;
        if (length != charSequence.length()) {
            paramStr = substringOf(charSequence, offset, length);
        } else {
            paramStr = charSequence;
        }

        // An empty slot takes the interned form, so later hits return the JVM-wide instance.
        paramStr = paramStr.intern();

        symbols[index] = paramStr;

        return paramStr;
    }

    public String lookupSymbolChars(char[] buffer, int offset, int length, int hash) {
        int index = hash & mask;

        String symbol = symbols[index];
        if (symbol != null) {
            if (hash == symbol.hashCode() && length == symbol.length()) {
                boolean eq = true;
                for (int i = 0; i < length; i++) {
                    if (buffer[offset + i] != symbol.charAt(i)) {
                        eq = false;
                        break;
                    }
                }

                if (eq) {
                    return symbol;
                }
            }

            // On a mismatch this variant never replaces the stored name; it just returns a new
            // copy.
            return new String(buffer, offset, length);
        }
        String paramStr = new String(buffer, offset, length);
        paramStr = paramStr.intern();

        symbols[index] = paramStr;

        return paramStr;
    }
}

/*
 * Parameter spec that carries a single name given at construction. The two public constants are
 * filled from the string table when the class is initialized.
 */
package app.keyspec;

import java.security.spec.AlgorithmParameterSpec;

import app.text.StringTable;

public class NamedParameterSpec implements AlgorithmParameterSpec
{
    public static final String ALGORITHM_NAME = StringTable.lookup(5);
    public static final String PARAM_NAME = StringTable.lookup(6);

    private String name;

    public NamedParameterSpec(String name)
    {
        this.name = name;
    }
}

/*
 * Holds the parts of a public key as a KeySpec: a variable count, two short matrices and one short
 * vector. The arrays are stored and returned by reference, and the count is not checked against
 * their sizes.
 */
package app.keyspec;

import java.security.spec.KeySpec;

public class MatrixPublicKeySpec implements KeySpec
{
    private int numVariables;
    private short[][] matrixA;
    private short[][] matrixB;
    private short[] vector;

    public MatrixPublicKeySpec(int numVariables, short[][] matrixA, short[][] matrixB, short[] vector)
    {
        this.numVariables = numVariables;
        this.matrixA = matrixA;
        this.matrixB = matrixB;
        this.vector = vector;
    }

    public short[][] getMatrixA()
    {
        return matrixA;
    }

    public short[] getVector()
    {
        return vector;
    }

    public short[][] getMatrixB()
    {
        return matrixB;
    }

    public int getNumVariables()
    {
        return numVariables;
    }
}

/*
 * Holds the parts of a private key as a KeySpec: two short matrices, two short vectors, an index
 * array and an array of PolyLayer objects. The constructor keeps the given arrays by reference and
 * each getter returns that same array, so a change made through either side shows on the other.
 * Nothing is validated.
 */
package app.keyspec;

import java.security.spec.KeySpec;

import app.layer.PolyLayer;

public class LayeredPrivateKeySpec implements KeySpec
{
    private short[][] matrixA;
    private short[] vectorB;
    private short[][] matrixC;
    private short[] vectorD;
    private int[] indices;
    private PolyLayer[] layers;

    public LayeredPrivateKeySpec(short[][] matrixA, short[] vectorB, short[][] matrixC, short[] vectorD,
                                 int[] indices, PolyLayer[] layers)
    {
        this.matrixA = matrixA;
        this.vectorB = vectorB;
        this.matrixC = matrixC;
        this.vectorD = vectorD;

        this.indices = indices;
        this.layers = layers;
    }

    public short[] getVectorB()
    {
        return vectorB;
    }

    public short[] getVectorD()
    {
        return vectorD;
    }

    
    public short[][] getMatrixA()
    {
        return matrixA;
    }

    
    public short[][] getMatrixC()
    {
        return matrixC;
    }

    

    
    public PolyLayer[] getLayers()
    {
        return layers;
    }

    
    public int[] getIndices()
    {
        return indices;
    }
}

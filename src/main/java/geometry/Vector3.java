/*
 * Mutable holder for three float coordinates, x, y and z.
 */
package geometry;

// 三维向量。
public class Vector3 {
    public float x, y, z;
}

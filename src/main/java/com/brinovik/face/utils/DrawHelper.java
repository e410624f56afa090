/*
 * Declares a public class with no fields or methods.
 */
package com.brinovik.face.utils;

public class DrawHelper {

}

/*
 * Declares an empty abstract class in the core package that holds no state and defines no
 * behavior.
 */
package com.brinovik.h5offline.core;

public abstract class H5OfflineCoreBase {
}

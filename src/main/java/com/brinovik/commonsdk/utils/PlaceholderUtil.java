/*
 * Declares an empty abstract class with no members.
 */
package com.brinovik.commonsdk.utils;

public abstract class PlaceholderUtil {
}

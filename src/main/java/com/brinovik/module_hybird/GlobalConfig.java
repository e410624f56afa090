/*
 * Empty marker interface that declares no constants or methods.
 */
package com.brinovik.module_hybird;

public interface GlobalConfig {
}

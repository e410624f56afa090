/*
 * Four shared string constants, read through the interface wherever code needs them.
 */
package com.brinovik.commonsdk.core;

public interface EventBusHub {
    String APP = "app";
    String ZHIHU = "zhihu";
    String GANK = "gank";
    String GOLD = "gold";
}

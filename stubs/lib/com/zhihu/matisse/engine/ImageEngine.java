// Stand-in for Matisse (com.zhihu.matisse.engine.ImageEngine): the image loader of the picker grid.
package com.zhihu.matisse.engine;

/**
 * The stand-in picker is the system picker and draws no grid of its own, so an engine loads nothing.
 */
public interface ImageEngine {
}

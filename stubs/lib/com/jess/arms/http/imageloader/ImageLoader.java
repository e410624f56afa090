// Stand-in for MVPArms (com.jess.arms): the app-wide image loader; the app only passes it to presenters.
package com.jess.arms.http.imageloader;

public class ImageLoader {
}

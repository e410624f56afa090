package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.io.File;

/**
 * desc: 单文件 选择签名图版
 */

public interface SignFileView extends IView {

    /**
     * 文件签名操作完成
     *
     * @param file     文件
     * @param thumbUrl 缩略图地址
     */
    public void onFileSigned(File file, String thumbUrl);


}

package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 扫描二维码
 */

public interface ScanView extends IView {


}

package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 意见反馈
 */

public interface FeedbackView extends IView {
}

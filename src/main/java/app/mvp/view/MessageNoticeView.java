package app.mvp.view;

import com.jess.arms.mvp.IView;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import java.util.Map;

/**
 * desc: 通知公告
 */

public interface MessageNoticeView extends IView {

    /**
     * 显示未读消息数量
     *
     * @param totalUnread   未读消息总数
     * @param unreadMessage 未读消息
     */
    public void showUnreadCounts(int totalUnread, Map unreadMessage);

    /**
     * 显示消息
     */
    public void showMessage(MessageBean message);

    /**
     * 消息为空
     */
    public void showEmpty();
}

package app.mvp.view;

import com.jess.arms.mvp.IView;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import java.util.Map;

/**
 * 消息通知
 */

public interface MessageNotifyView extends IView {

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
    public void showMessage(MessageBean unreadMessage);

    /**
     * 显示消息详情
     */
    public void showMessageDetail(MessageBean messageNotice);


    /**
     * 显示公示内容
     */
    public void showNotice(int id, Object noticeDetail);

}

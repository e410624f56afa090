/*
 * Covers the message screens with a logged-in session: setUp starts a server, keeps its MessageApi
 * and logs in before any screen opens. Each test opens a screen through open, which waits for the
 * first load, then reads it through the rv_message list and acts through the tv_right button, row
 * clicks or dialog buttons. Results are checked both on screen and in the server's message records
 * through MessageApi, such as IS_READ, IS_DELETE and unread counts. The last tests change the
 * stored message token or expire it on the server to follow how a list loads with a stale token.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.prevention.mvp.model.entity.MessageData;
import com.brinovik.prevention.mvp.ui.activity.MessageCenterActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageDocumentActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageNewsActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageOtherActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageSetActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageWorkActivity;
import com.brinovik.prevention.mvp.ui.activity.MsgDetailActivity;
import com.brinovik.prevention.mvp.ui.adapter.MessageCenterAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.SharedPrefs;
import backend.MessageApi;
import backend.StubServer;

/** The message centre, the four message lists, the detail screen and the push settings. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The user id the server stores messages under for the logged-in user; it also appears in the
     * token request path.
     */
    private static final String USER_ID = "U1001";

    private StubServer server;
    /**
     * Reads and changes message state on the server directly, beside what the screens show.
     */
    private MessageApi messages;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        messages = server.messageApi();
        AppHost.installDevice();
        // Logging in here gives every screen opened later a session to call the server with.
        AppHost.logIn("zhangwei", "Zw@123456");
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void centerShowsCategoriesWithUnreadCountsAndOpensEachList() throws Exception {
        MessageCenterActivity center = open(MessageCenterActivity.class);

        assertTrue(AppHost.texts(center).containsAll(Arrays.asList("通知公告", "文档中心", "工作流程", "其他")));
        // Category 0 has a total of 9 and category 2 a total of 4, read from the adapter's data
        // rather than from the screen.
        assertEquals(9, category(center, 0).getTotal().intValue());
        assertEquals(4, category(center, 2).getTotal().intValue());
        // The categories are also cached in SharedPrefs under sp_msg_classfy.
        assertTrue(SharedPrefs.getStringValue("sp_msg_classfy").contains("通知公告"));

        // Row 0 must open the news list and row 2 the work list, so the rows follow the category
        // order.
        clickRow(list(center), 0);
        assertEquals(MessageNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickRow(list(center), 2);
        assertEquals(MessageWorkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void centerClearAllMarksEveryMessageRead() throws Exception {
        MessageCenterActivity center = open(MessageCenterActivity.class);

        // Clear-all runs with no confirmation dialog, unlike clearing a single list.
        center.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1500);

        assertEquals(0, messages.unread(USER_ID, null));
        // The four categories stay in place; only their totals drop to 0.
        assertEquals(4, list(center).getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(0, category(center, i).getTotal().intValue());
        }
    }

    @Test
    public void newsPageOneReplacesLoadMoreAppendsUntilTheTotal() throws Exception {
        MessageNewsActivity news = open(MessageNewsActivity.class);
        SmartRefreshLayout refresh = news.findViewById(R.id.refreshLayout);
        // The first page holds 10 messages.
        assertEquals(10, list(news).getAdapter().getItemCount());

        assertTrue(refresh.autoLoadMore());
        AppHost.settle(1500);
        // Load more appends the remaining 2, giving 12; because that reaches the server total, the
        // no-more-data footer appears and a further load is refused.
        assertEquals(12, list(news).getAdapter().getItemCount());
        assertTrue(AppHost.texts(news).contains("没有更多数据了"));
        assertFalse("no page after the total", refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        AppHost.settle(2000);
        // A refresh reloads page one and replaces the list, so the count goes back to 10 rather
        // than 22.
        assertEquals(10, list(news).getAdapter().getItemCount());
    }

    @Test
    public void newsMarksAnUnreadMessageReadAndOpensItsUrl() throws Exception {
        MessageNewsActivity news = open(MessageNewsActivity.class);

        clickRow(list(news), 0);
        AppHost.settle(1000);

        // Opening row 0, message N001, marks it read on the server before its page opens.
        assertEquals(1, messages.message("N001").get("IS_READ").getAsInt());
        Intent web = nextStarted();
        assertTrue(web.getComponent().getClassName().endsWith("WebFormActivity"));
        // The web page address is the server address plus the message's path with its id, followed
        // by further parameters.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(server.baseUrl() + "notice/detail?id=N001&"));
    }

    @Test
    public void newsClearEmptiesTheListOnTheServer() throws Exception {
        MessageNewsActivity news = open(MessageNewsActivity.class);

        news.findViewById(R.id.tv_right).performClick();
        // Clearing needs the dialog's confirm button; the wait lets the delete request finish.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        AppHost.settle(1000);

        assertEquals(1, messages.message("N001").get("IS_DELETE").getAsInt());
        assertEquals(View.VISIBLE, news.findViewById(R.id.ll_no_data_view).getVisibility());
    }

    @Test
    public void documentsListAndClearOnlyTheirOwnCategory() throws Exception {
        MessageDocumentActivity docs = open(MessageDocumentActivity.class);
        assertEquals(3, list(docs).getAdapter().getItemCount());
        assertTrue(AppHost.texts(docs).contains("安全操作规程（2024版）"));

        docs.findViewById(R.id.tv_right).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        AppHost.settle(1000);

        assertEquals(1, messages.message("D001").get("IS_DELETE").getAsInt());
        // D001 is deleted while N001 in the news category stays, so clearing one list leaves the
        // others untouched.
        assertEquals(0, messages.message("N001").get("IS_DELETE").getAsInt());
        assertEquals(View.VISIBLE, docs.findViewById(R.id.ll_no_data_view).getVisibility());
    }

    @Test
    public void otherMessageWithoutUrlIsMarkedReadAndOpensItsDetail() throws Exception {
        MessageOtherActivity other = open(MessageOtherActivity.class);
        assertEquals(3, list(other).getAdapter().getItemCount());

        // Taps the arrow inside row 0 instead of the row itself.
        clickRow(list(other), 0, R.id.tv_arrow);
        AppHost.settle(1000);

        assertEquals(1, messages.message("O001").get("IS_READ").getAsInt());
        Activity detail = AppHost.next();
        assertEquals(MsgDetailActivity.class, detail.getClass());
        assertEquals("系统维护通知", text(detail, R.id.title_view));
        assertEquals("2024-05-17 16:30:00", text(detail, R.id.time_view));
        // The business type is shown with a leading " | " separator.
        assertEquals(" | 其他", text(detail, R.id.msg_bussiness_type_text));
        assertEquals("本周六 22:00-24:00 系统维护，期间暂停服务。", text(detail, R.id.content_view));
    }

    @Test
    public void workListsUnreadMessagesAndMarksOneThenAllRead() throws Exception {
        MessageWorkActivity work = open(MessageWorkActivity.class);
        assertEquals(4, list(work).getAdapter().getItemCount());

        clickRow(list(work), 0);
        AppHost.settle(1000);
        assertEquals(1, messages.message("W001").get("IS_READ").getAsInt());
        assertTrue(nextStarted().getStringExtra("url").startsWith(server.baseUrl() + "workflow/task?id=W001&"));
        // The work list shows only unread messages, so the message just read leaves it and 4
        // becomes 3.
        assertEquals(3, list(work).getAdapter().getItemCount());

        work.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1500);
        assertEquals(0, messages.unread(USER_ID, null));
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_no_data_view).getVisibility());
    }

    @Test
    public void pushSettingTurnsGetuiPushOffAndOnAndOpensTheNotificationSetting() throws Exception {
        // Built directly rather than through open, so no wait follows the build.
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class).setup().get();
        SwitchCompat push = set.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());
        assertEquals(set.getString(R.string.opened), text(set, R.id.tv_status));

        push.performClick();
        // Turning the switch off writes PushOnline false, sets the Getui push flag off and shows a
        // toast.
        assertFalse(SharedPrefs.getBooleanValue("PushOnline"));
        assertFalse(getuiPushOn());
        assertEquals("消息推送已关闭", toastText());

        push.performClick();
        assertTrue(getuiPushOn());

        set.findViewById(R.id.btn_open).performClick();
        // The open button starts the system notification settings for the app.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void anExpiredMessageTokenIsReplacedByANewOne() throws Exception {
        SharedPrefs.putStringValue("msg_token", "stale-token");
        // An expiry 1000 ms in the past makes the stored token count as expired before the list
        // loads.
        SharedPrefs.putStringValue("token_expire_time", String.valueOf(System.currentTimeMillis() - 1000));

        MessageNewsActivity news = open(MessageNewsActivity.class);

        // The app fetches a new token for U1001, saves it with an expiry in the future, and the
        // first page still loads its 10 messages.
        assertTrue(server.requests().contains("GET /gw/message-api/message/mqtt/getTokenByUserCode/U1001"));
        assertNotEquals("stale-token", SharedPrefs.getStringValue("msg_token"));
        assertTrue(Long.parseLong(SharedPrefs.getStringValue("token_expire_time")) > System.currentTimeMillis());
        assertEquals(10, list(news).getAdapter().getItemCount());
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsIsRefused() throws Exception {
        // Opening the centre first gives the app a valid token, which the server then stops
        // accepting.
        open(MessageCenterActivity.class);
        messages.expireMessageTokens();
        // Cleared so the toast checked below can only come from the news screen.
        ShadowToast.reset();

        MessageNewsActivity news = open(MessageNewsActivity.class);

        assertEquals("消息令牌无效或已过期", toastText());
        // With the token refused, the list stays empty.
        assertEquals(0, list(news).getAdapter().getItemCount());
    }

    private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        // An intent naming the class gives the activity a real starting intent; the wait lets its
        // first load return.
        T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        AppHost.settle(1500);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_message);
    }

    private static MessageData category(MessageCenterActivity center, int position) {
        // Casts to MessageCenterAdapter, so only the centre's list can be read this way.
        return ((MessageCenterAdapter) list(center).getAdapter()).getData().get(position);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Throws if the row at position has no bound view holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void clickRow(RecyclerView list, int position, int childId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    private static void clickText(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    private static View find(View v, String text) {
        // Unlike HomeTest.find, this checks no visibility, and a null text matches the first
        // TextView found, whatever its text.
        if (v instanceof TextView && (text == null || text.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** The text of the latest toast, a plain one or one with its own view. */
    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        View text = view == null ? null : find(view, null);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static boolean getuiPushOn() {
        // Mode 0 is MODE_PRIVATE; the default of true means a key that was never written counts as
        // push being on.
        return RuntimeEnvironment.getApplication().getSharedPreferences("getui_push", 0).getBoolean("push_on", true);
    }
}

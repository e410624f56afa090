/*
 * Drives the change, set and reset password screens against the stub server, then checks which
 * password the stub accepts at the next login. Each test gets a fresh stub from setUp, and
 * tearDown stops it and runs AppHost's uncaught-error check. The change and set tests log zhangwei
 * in first and open the screen by its route. The reset test opens its screen with only a user
 * name. Each test types into fields through type, clicks, lets the queued work run with
 * AppHost.settle, and then reads screen texts or toasts. accepted makes a fresh login attempt to
 * prove the password really changed on the server, and requested looks through the stub's request
 * log to prove no call was sent.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.prevention.mvp.ui.activity.ChangePwdActivity;
import com.brinovik.prevention.mvp.ui.activity.ResetPwdActivity;
import com.brinovik.prevention.mvp.ui.activity.SettingPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.SharedPrefs;
import backend.StubServer;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/** Change, set and reset the password: the new one is what the next login needs. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * The password zhangwei logs in with before any change; NEW differs from it, so accepted can
     * tell which one the server now holds.
     */
    private static final String OLD = "Zw@123456";
    private static final String NEW = "Zw20240601";

    /**
     * Replaced in every setUp, so requests() only ever holds the current test's traffic.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    /**
     * The cast means id must name an EditText, or this throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Comparing from the literal side makes a null status count as a refusal rather than throw.
     */
    private static boolean accepted(String username, String password) {
        return "ok".equals(AppHost.logIn(username, password).getStatus());
    }

    /**
     * Entries look like "POST /sys/auth/token". Matching the path behind a space accepts any
     * method, and it keeps "/sys/user/password" from matching "/sys/user/setPassword", because
     * that entry has no space before "/password".
     */
    private boolean requested(String path) {
        return server.requests().stream().anyMatch(r -> r.endsWith(" " + path));
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        AppHost.logIn("zhangwei", OLD);
        Activity activity = AccountTest.open("/app/ChangePwdActivity");
        assertEquals(ChangePwdActivity.class, activity.getClass());
        type(activity, R.id.et_oldpwd, OLD);
        type(activity, R.id.et_newpwd, NEW);
        type(activity, R.id.et_repwd, NEW);
        AppHost.click(activity.findViewById(R.id.btn_save));
        // Gives the save request and its answer up to 1000 ms to reach the screen before anything
        // is checked.
        AppHost.settle(1000);

        assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.gxzb_change_onLogin)));
        // Besides the server, the account stored on the device must also carry the new password.
        assertEquals(NEW, AccountUtil.getPassword(activity, "zhangwei"));
        assertTrue(accepted("zhangwei", NEW));
        // Both directions are checked, so a server that accepted either password would fail here.
        assertFalse(accepted("zhangwei", OLD));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        AppHost.logIn("zhangwei", OLD);
        Activity activity = AccountTest.open("/app/ChangePwdActivity");
        // Focus goes to the old-password field and then leaves it; that focus change, not the save
        // button, is what raises the early toast read below.
        activity.findViewById(R.id.et_oldpwd).requestFocus();
        type(activity, R.id.et_oldpwd, "Wrong123456");
        activity.findViewById(R.id.et_newpwd).requestFocus();
        AppHost.settle(500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_newpwd, NEW);
        type(activity, R.id.et_repwd, NEW);
        AppHost.click(activity.findViewById(R.id.btn_save));
        AppHost.settle(1000);

        // The texts list is the failure message, so a miss shows what the screen did display.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("原密码错误"));
        // The refused change must leave the server on the old password.
        assertTrue(accepted("zhangwei", OLD));
    }

    @Test
    public void anEmptyOrMismatchedNewPasswordIsRefusedBeforeAnyRequest() throws Exception {
        AppHost.logIn("zhangwei", OLD);
        Activity change = AccountTest.open("/app/ChangePwdActivity");
        type(change, R.id.et_oldpwd, OLD);
        // The new-password fields are still empty here, so the click must stop at the empty check;
        // the toast is read right away, with no settle.
        AppHost.click(change.findViewById(R.id.btn_save));
        assertEquals(change.getString(R.string.gxzb_change_pwd_empty), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_newpwd, NEW);
        // One extra character is enough to fail the match check.
        type(change, R.id.et_repwd, NEW + "x");
        AppHost.click(change.findViewById(R.id.btn_save));
        assertEquals(change.getString(R.string.gxzb_change_pwd_inconformity), ShadowToast.getTextOfLatestToast());

        Activity set = AccountTest.open("/app/SettingPwdActivity");
        type(set, R.id.et_new_pwd, NEW);
        type(set, R.id.et_re_pwd, NEW + "x");
        AppHost.click(set.findViewById(R.id.btn_commit));
        assertEquals(set.getString(R.string.enter_pwd_equals), ShadowToast.getTextOfLatestToast());
        // Lets any request that was wrongly sent reach the stub, so the two requested checks below
        // cannot pass only because the call was still queued.
        AppHost.settle(300);

        assertFalse(requested("/sys/user/password"));
        assertFalse(requested("/sys/user/setPassword"));
        assertTrue(accepted("zhangwei", OLD));
    }

    @Test
    public void aSetPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        AppHost.logIn("zhangwei", OLD);
        Activity activity = AccountTest.open("/app/SettingPwdActivity");
        assertEquals(SettingPwdActivity.class, activity.getClass());
        type(activity, R.id.et_new_pwd, NEW);
        type(activity, R.id.et_re_pwd, NEW);
        AppHost.click(activity.findViewById(R.id.btn_commit));
        AppHost.settle(1000);

        assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.agreement_content)));
        assertTrue(accepted("zhangwei", NEW));
        assertFalse(accepted("zhangwei", OLD));
    }

    @Test
    public void aPasswordIsResetWithTheVerifyCode() throws Exception {
        // No login happens in this test, so the request host is pointed at the stored base_url by
        // hand.
        RetrofitUrlManager.getInstance().setGlobalDomain(SharedPrefs.getStringValue("base_url"));
        ARouter.getInstance().build("/app/ResetPwd").withString("userName", "zhangwei").navigation();
        Activity activity = AppHost.next();
        assertEquals(ResetPwdActivity.class, activity.getClass());
        TextView getCode = activity.findViewById(R.id.txt_get_code);
        AppHost.click(getCode);
        AppHost.settle(1000);
        assertEquals("验证码已发送至138****1001", ((TextView) activity.findViewById(R.id.code_sended_tips)).getText().toString());
        // While the countdown runs, the get-code button is not clickable and shows something other
        // than its label.
        assertFalse(getCode.isClickable());
        assertNotEquals(activity.getString(R.string.obtain_verify_code), getCode.getText().toString());
        // Advancing the main looper by 60 s ends the countdown, which restores both the click and
        // the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isClickable());
        assertEquals(activity.getString(R.string.obtain_verify_code), getCode.getText().toString());

        // The code the stub recorded as sent to zhangwei, read straight from its account state.
        String code = server.account().sentCode("zhangwei");
        type(activity, R.id.ed_new_pwd, NEW);
        type(activity, R.id.ed_confirm_pwd, NEW);
        // Always types a code that differs from the real one; for example, a sent code of "482913"
        // gets "000000", and only a sent "000000" gets "111111".
        type(activity, R.id.ed_verify_code, code.equals("000000") ? "111111" : "000000");
        AppHost.click(activity.findViewById(R.id.set_btn));
        AppHost.settle(1000);
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("验证码错误"));
        // A wrong code must leave the old password valid.
        assertTrue(accepted("zhangwei", OLD));

        // The retry uses the same screen and the same new-password fields, with only the code
        // replaced.
        type(activity, R.id.ed_verify_code, code);
        AppHost.click(activity.findViewById(R.id.set_btn));
        AppHost.settle(1000);
        assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.change_pwd_success)));
        assertTrue(accepted("zhangwei", NEW));
        assertFalse(accepted("zhangwei", OLD));
    }
}

/*
 * Receives the result of a second-stage login and passes it on to the caller only when it carries
 * an access token. If the callback holds a unit id that differs from its account id, a missing
 * token or a failure repeats the same login once. The repeat uses a callback with no unit, so its
 * result is final.
 */
package face.client;

import android.text.TextUtils;

import com.brinovik.face.bean.LoginResponse;

// 创建一个单独的回调类来处理登录响应
class LoginCallback implements FaceClient.ResultCallback {
    /**
     * The account and unit ids of the relation used for the login. Both null means no retry.
     */
    final String accountId;
    final LoginObserver observer;
    final String unitId;

    LoginCallback(LoginObserver observer, String unitId, String accountId) {
        this.observer = observer;
        this.unitId = unitId;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(Object data) {
        // doLogin passes only non-null LoginResponse objects here.
        handleLoginResponse((LoginResponse) data);
    }

    public void handleLoginResponse(LoginResponse response) {
        // token为空且unitId与accountId不同时，再次调用登录接口
        if (TextUtils.isEmpty(response.getAccess_token())) {
            // Example: unitId "u1" with accountId "a1" retries once. Equal ids or a null unit
            // report failure at once.
            if (unitId != null && !unitId.equals(this.accountId)) {
                // Repeats the same second-stage login once. The retry reports through a callback
                // without a unit, so it cannot loop and never reports success without a token.
                FaceClient.doLogin(observer.username, observer.password, accountId, unitId, new LoginCallback(observer, null, null));
                return;
            }
            // Uses the server message when there is one.
            observer.callback.onFailure(response.getMsg() != null ? response.getMsg() : "Login failed");
            return;
        }

        // 校验通过后，才返回给业务层继续处理
        observer.callback.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        // 登录失败且unitId与accountId不同时，再次尝试登录
        if (unitId!= null && !unitId.equals(this.accountId)) {
            // As in the first attempt, accountId fills doLogin's phone slot and unitId its code
            // slot.
            FaceClient.doLogin(observer.username, observer.password, accountId, unitId, new LoginCallback(observer, null, null));
        } else {
            observer.callback.onFailure(errorMsg);
        }
    }
}

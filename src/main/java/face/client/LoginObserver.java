/*
 * Handles the result of the first-stage account login. A response with an access token goes
 * straight to the caller. One without a token but with companies or account relations starts a
 * second login through doLogin, using ids taken from that data. Anything else fails. LoginCallback
 * reads the callback and the stored credentials from this object.
 */
package face.client;

import android.text.TextUtils;

import com.brinovik.face.bean.LoginResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A raw Observer, so onNext casts each item to LoginResponse.
 */
class LoginObserver implements Observer {
    /**
     * The caller's callback. LoginCallback also reports through it.
     */
    final FaceClient.ResultCallback callback;
    final String username;
    final String password;
    
    LoginObserver(FaceClient.ResultCallback callback, String username, String password) {
        this.callback = callback;
        this.username = username;
        this.password = password;
    }
    
    @Override
    public void onSubscribe(Disposable d) {
        // 不需要特殊处理
    }
    
    @Override
    public void onNext(Object responseObj) {
        LoginResponse response = (LoginResponse) responseObj;
        handleLoginResponse(response);
    }
    
    public void handleLoginResponse(LoginResponse response) {
        if (response == null) {
            callback.onFailure("登录失败");
            return;
        }

        if (TextUtils.isEmpty(response.getAccess_token())) {
            // 处理没有token的情况 - 继续二次登录流程
            
            if (response.getCompany() != null && !response.getCompany().isEmpty()) {
                // Prefers the first leaf company in depth-first order, and falls back to the first
                // top-level company.
                LoginResponse.Company company = FaceClient.findFirstCompany(response.getCompany());
                if (company == null) {
                    company = response.getCompany().get(0);
                }
                
                String orgId;
                String sdkAppId;
                
                // With an orgId, the company's id is sent as the second id. Without one, the
                // company id becomes the first id and the second is null. Example: {orgId "o1", id
                // "c1"} logs in with ("o1", "c1"), and {id "c1"} with ("c1", null). Its callback
                // has no unit, so a failure is not retried.
                if (company.getOrgId() !=null && !company.getOrgId().isEmpty()) {
                    orgId = company.getOrgId();
                    sdkAppId = company.getId();
                } else {
                    orgId = company.getId();
                    sdkAppId = null;
                }
                
                // 使用组织信息进行第二次登录
                FaceClient.doLogin(username, password, orgId, sdkAppId, new LoginCallback(this, null, null));
            } else if (response.getRelations() != null && !response.getRelations().isEmpty()) {
                // A relation of type "master" is preferred, otherwise the first one. The callback
                // keeps both ids, so a failed second login can be retried once.
                LoginResponse.Relation relation = response.getRelations().stream()
                        .filter(r -> "master".equals(r.getType()))
                        .findFirst()
                        .orElseGet(() -> response.getRelations().get(0));
                String accountId = relation.getAccountId();
                String unitId = relation.getUnitId();
                FaceClient.doLogin(username, password, accountId, unitId, new LoginCallback(this, unitId, accountId));
            } else {
                // No token and nothing to log in with: reports the server message or a fixed text.
                callback.onFailure(response.getMsg() != null ? response.getMsg() : "Login failed");
            }
        } else {
            // 校验通过后，才返回给业务层继续处理
            callback.onSuccess(response);
        }
    }
    
    @Override
    public void onError(Throwable e) {
        // First-stage errors go straight to the caller, with no retry.
        callback.onFailure(e.getMessage());
    }
    
    @Override
    public void onComplete() {
        // 不需要特殊处理
    }
}

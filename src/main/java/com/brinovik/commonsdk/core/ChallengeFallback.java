/*
 * Turns the "server known to use the auth center" flag from AuthCenterHelper.login into the login
 * Observable. All request details are captured in final fields, so LegacyFallback can read them
 * and repeat the request on the legacy path.
 */
package com.brinovik.commonsdk.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.brinovik.commonsdk.bean.LoginInfo;

import app.network.AuthApi;

// Uses the auth center; unless the server is already known to support it, falls back to legacy login when the server has no auth center deployed.
class ChallengeFallback implements Function<Boolean, ObservableSource<LoginInfo>> {
    final AuthApi apiService;
    final String baseUrl;
    final String username;
    final String password;
    final String orgId;
    final String contractorId;
    final String captcha;

    ChallengeFallback(AuthApi apiService, String baseUrl, String username,
                      String password, String orgId, String contractorId, String captcha) {
        this.apiService = apiService;
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
        this.orgId = orgId;
        this.contractorId = contractorId;
        this.captcha = captcha;
    }

    /**
     * When the server is known to support the auth center, errors go straight to the caller.
     * Otherwise LegacyFallback inspects each failure and may switch to legacy login.
     */
    private Observable<LoginInfo> loginOrFallback(boolean useChallenge) {
        if (useChallenge) {
            return AuthCenterHelper.loginWithAuthCenter(
                    apiService, baseUrl, username, password, orgId, contractorId, captcha);
        }
        return AuthCenterHelper.loginWithAuthCenter(
                        apiService, baseUrl, username, password, orgId, contractorId, captcha)
                .onErrorResumeNext(new LegacyFallback(this));
    }

    @Override
    public ObservableSource<LoginInfo> apply(Boolean useChallenge) {
        return loginOrFallback(useChallenge);
    }
}

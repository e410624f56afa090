/*
 * Error handler attached by ChallengeFallback. It switches to legacy login only when the auth
 * center is shown as not deployed, and reuses the fields of the ChallengeFallback it holds.
 */
package com.brinovik.commonsdk.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.brinovik.commonsdk.bean.LoginInfo;

class LegacyFallback implements Function<Throwable, ObservableSource<LoginInfo>> {
    final ChallengeFallback cf;

    LegacyFallback(ChallengeFallback cf) {
        this.cf = cf;
    }

    /**
     * Only a ChallengeNotAvailableException whose legacyFallback flag is true qualifies: the
     * Spring Boot 404 or Spring Security 401 cases. The legacy mode is recorded before calling
     * loginLegacy, which may itself revert to the auth center on 404 or 405. Every other error
     * passes through unchanged.
     */
    private ObservableSource<LoginInfo> fallbackToLegacy(Throwable error) {
        if (error instanceof AuthCenterHelper.ChallengeNotAvailableException
                && ((AuthCenterHelper.ChallengeNotAvailableException) error).legacyFallback) {
            AuthModeManager.rememberLegacy(cf.baseUrl);
            return AuthCenterHelper.loginLegacy(cf.apiService, cf.baseUrl,
                    cf.username, cf.password, cf.orgId, cf.contractorId, cf.captcha);
        }
        return Observable.error(error);
    }

    @Override
    public ObservableSource<LoginInfo> apply(Throwable error) {
        return fallbackToLegacy(error);
    }
}

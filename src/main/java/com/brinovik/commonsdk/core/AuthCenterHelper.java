/*
 * Performs user login against either a newer auth center or a legacy endpoint, and remembers per
 * base URL through AuthModeManager which one the server supports. login checks that memory on an
 * IO thread and hands off to ChallengeFallback. The auth-center path fetches an SM2 public key,
 * encrypts the credentials with a random SM4 key and posts the envelope for a token. The legacy
 * path AES-encrypts the password and posts plain JSON. Each path can switch to the other when the
 * server shows it lacks that endpoint. The normalised LoginInfo is emitted, or the error carries
 * the server message.
 */
package com.brinovik.commonsdk.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.ChallengeData;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.utils.AesUtil;
import com.brinovik.commonsdk.utils.SmCrypto;
import com.brinovik.commonsdk.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

import app.base.SharedPrefs;

import app.network.AuthApi;

public class AuthCenterHelper implements Serializable {
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * A login counts as usable without a token if it offers a choice to make: companies, or
     * relations at the top level or under userInfo.
     */
    private static boolean hasSelectable(LoginInfo info) {
        if (info.getCompany() != null && !info.getCompany().isEmpty()) return true;
        if (info.getRelations() != null && !info.getRelations().isEmpty()) return true;
        if (info.getUserInfo() != null
                && info.getUserInfo().getRelations() != null
                && !info.getUserInfo().getRelations().isEmpty()) return true;
        return false;
    }

    /**
     * Only HTTP errors qualify. A Spring Boot style 404 or a 405 means the legacy login route no
     * longer exists on this server.
     */
    private static boolean isLegacyEndpointGone(Throwable error) {
        if (!(error instanceof HttpException)) return false;
        HttpException he = (HttpException) error;
        int code = he.code();
        return AuthModeManager.isSpringBoot404(he) || code == 405;
    }

    public static Observable<LoginInfo> login(final AuthApi apiService,
                                              final String username,
                                              final String password,
                                              final String orgId,
                                              final String contractorId,
                                              final String captcha) {
        // Read once per call; if preferences fail, the empty string becomes the key for mode
        // tracking.
        final String baseUrl = resolveBaseUrl();

        // The lookup runs on the IO scheduler, and its Boolean chooses between a direct
        // auth-center call and one with legacy fallback.
        return Observable.fromCallable(() -> AuthModeManager.isKnownNew(baseUrl))
                .subscribeOn(Schedulers.io())
                .flatMap(new ChallengeFallback(apiService, baseUrl, username, password, orgId, contractorId, captcha));
    }

    static Observable<LoginInfo> loginLegacy(final AuthApi apiService,
                                             final String baseUrl,
                                             final String username,
                                             final String password,
                                             final String orgId,
                                             final String contractorId,
                                             final String captcha) {

        // If encryption throws, the password field is sent as an empty string and the server
        // decides the outcome.
        String encrypted = "";
        try {
            encrypted = AesUtil.encrypt(password, "LEGACY_AES_KEY16");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LinkedHashMap keeps insertion order, so the JSON fields appear in a fixed order.
        // Optional fields are left out when null or empty instead of being sent blank.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("password", encrypted);
        params.put("scope", "server");
        params.put("grantType", "password");
        params.put("type", "account");
        if (!StringUtils.isNullOrEmpty(orgId)) params.put("orgId", orgId);
        if (!StringUtils.isNullOrEmpty(contractorId)) params.put("contractorId", contractorId);
        if (!StringUtils.isNullOrEmpty(captcha)) params.put("captcha", captcha);

        String json = new Gson().toJson(params);

        return apiService.login(RequestBody.create(JSON, json))
                .map(new Function<LoginInfo, LoginInfo>() {
                    @Override
                    public LoginInfo apply(LoginInfo result) {
                        if (result == null) throw new RuntimeException("登录失败");
                        // Responses with code 500 always pass through to the caller, even with no
                        // token. Otherwise a response needs a token or a selectable organisation.
                        // For example, {code:200} with neither fails, using the server msg if one
                        // was sent.
                        if ((result.getCode() == null || result.getCode() != 500)
                                && StringUtils.isNullOrEmpty(result.getAccess_token())
                                && !hasSelectable(result)) {
                            throw new RuntimeException(
                                    !StringUtils.isNullOrEmpty(result.getMsg()) ? result.getMsg() : "登录失败");
                        }
                        return result;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<LoginInfo>>() {
                    @Override
                    public ObservableSource<LoginInfo> apply(Throwable error) {
                        // Any other error reaches the caller unchanged.
                        if (isLegacyEndpointGone(error)) {
                            AuthModeManager.forgetLegacy(baseUrl);
                            // Switches to the auth center without attaching LegacyFallback, so a
                            // failing server cannot bounce between the two paths without end.
                            return loginWithAuthCenter(apiService, baseUrl,
                                    username, password, orgId, contractorId, captcha);
                        }
                        return Observable.error(error);
                    }
                });
    }

    static Observable<LoginInfo> loginWithAuthCenter(final AuthApi apiService,
                                                     final String baseUrl,
                                                     final String username,
                                                     final String password,
                                                     final String orgId,
                                                     final String contractorId,
                                                     final String captcha) {
        // The username is SM4-encrypted before it is sent to request the challenge.
        return apiService.getChallenge(SmCrypto.sm4Encrypt(username, "SM4_KEY_16_BYTES", "SM4_IV_16_BYTES_"))
                .map(new Function<BaseResponse, RequestBody>() {
                    @Override
                    public RequestBody apply(BaseResponse response) {
                        // A non-200 code or missing data fails without legacy fallback, because
                        // the auth center answered.
                        if (response == null || response.getCode() == null
                                || response.getCode() != 200 || response.getData() == null) {
                            throw new ChallengeNotAvailableException(
                                    response != null && response.getMsg() != null
                                            ? response.getMsg()
                                            : "获取公钥失败",
                                    false);
                        }

                        ChallengeData challenge = (ChallengeData) response.getData();
                        if (StringUtils.isNullOrEmpty(challenge.getSm2PubKey())) {
                            throw new ChallengeNotAvailableException("公钥为空", false);
                        }

                        // Saved as soon as a valid challenge arrives, before the token request, so
                        // later logins to this base URL go straight to the auth center.
                        AuthModeManager.rememberNew(baseUrl);

                        // Random SM4 key and IV, sent to the server encrypted with its SM2 public key
                        String sm4Key = SmCrypto.generateRandomString();
                        String sm4Iv = SmCrypto.generateRandomString();
                        // The key and IV are joined with a \001 separator and encrypted with the
                        // server's SM2 key. Only that key can recover them to decrypt the payload.
                        String encryptedKey = SmCrypto.sm2Encrypt(
                                sm4Key + "\001" + sm4Iv, challenge.getSm2PubKey());

                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("username", username);
                        params.put("password", password);
                        params.put("grantType", "password");
                        params.put("scope", "server");
                        if (!StringUtils.isNullOrEmpty(orgId)) params.put("orgId", orgId);
                        if (!StringUtils.isNullOrEmpty(contractorId)) params.put("contractorId", contractorId);
                        if (!StringUtils.isNullOrEmpty(captcha)) params.put("captcha", captcha);

                        // The credentials, including the plain password, travel only inside this
                        // SM4-encrypted payload.
                        String payload = SmCrypto.sm4Encrypt(
                                new Gson().toJson(params), sm4Key, sm4Iv);

                        // The nonce and key version from the challenge are returned so the server
                        // can match this request to the challenge it issued.
                        Map<String, Object> envelope = new LinkedHashMap<>();
                        envelope.put("keyVersion", challenge.getKeyVersion());
                        envelope.put("sm4Key", encryptedKey);
                        envelope.put("payload", payload);
                        envelope.put("nonce", challenge.getNonce());

                        return RequestBody.create(JSON, new Gson().toJson(envelope));
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<RequestBody>>() {
                    @Override
                    public ObservableSource<RequestBody> apply(Throwable error) {
                        // This handler sits before the token flatMap, so it only covers the
                        // challenge request and envelope building. Only a Spring Boot 404 or
                        // Spring Security 401 marks the error as eligible for legacy fallback, and
                        // every error is wrapped as ChallengeNotAvailableException.
                        if (error instanceof ChallengeNotAvailableException) {
                            return Observable.error(error);
                        }
                        if (AuthModeManager.isSpringBoot404(error)) {
                            return Observable.error(new ChallengeNotAvailableException(
                                    "认证中心未部署 (Spring Boot 404)", true));
                        }
                        if (AuthModeManager.isSpringSecurity401(error)) {
                            return Observable.error(new ChallengeNotAvailableException(
                                    "认证中心未部署 (Spring Security 401)", true));
                        }
                        return Observable.error(new ChallengeNotAvailableException(
                                error.getMessage() != null ? error.getMessage() : "认证中心暂不可用", false));
                    }
                })
                .flatMap(new Function<RequestBody, Observable<JsonObject>>() {
                    // Errors from the token request bypass the handler above and reach the caller,
                    // or LegacyFallback, as they are.
                    @Override
                    public Observable<JsonObject> apply(RequestBody body) {
                        return apiService.getToken(body);
                    }
                })
                .map(new Function<JsonObject, LoginInfo>() {
                    @Override
                    public LoginInfo apply(JsonObject root) {
                        if (root == null || root.isJsonNull()) throw new RuntimeException("登录失败");

                        // A missing or null code counts as 0, which handles a bare token response
                        // with no wrapper.
                        int code = 0;
                        if (root.has("code")
                                && !root.get("code").isJsonNull()) {
                            code = root.get("code").getAsInt();
                        }

                        String msg = null;
                        if (root.has("msg")
                                && !root.get("msg").isJsonNull()) {
                            msg = root.get("msg").getAsString();
                        }

                        // Wrapped responses carry the login info under "data"
                        LoginInfo loginInfo;
                        // Unwraps only when a nonzero code and a data object are both present. For
                        // example, {"code":200,"msg":"x","data":{...}} is parsed from data, with
                        // code 200 and msg "x" copied on. A bare {"access_token":...} is parsed
                        // from the root instead.
                        if (code != 0 && root.has("data")
                                && root.get("data").isJsonObject()) {
                            loginInfo = new Gson().fromJson(root.getAsJsonObject("data"), LoginInfo.class);
                            if (!StringUtils.isNullOrEmpty(msg)) loginInfo.setMsg(msg);
                            loginInfo.setCode(code);
                        } else {
                            loginInfo = new Gson().fromJson(root, LoginInfo.class);
                        }

                        // A success code still needs proof of login: status "ok", a token, or a
                        // selectable organisation or relation.
                        if (code == 0 || code == 200) {
                            if ("ok".equals(loginInfo.getStatus())
                                    || !StringUtils.isNullOrEmpty(loginInfo.getAccess_token())
                                    || hasSelectable(loginInfo)) {
                                return loginInfo;
                            }
                            throw new RuntimeException(
                                    !StringUtils.isNullOrEmpty(msg) ? msg : "登录失败");
                        }

                        // Code 500 is passed to the caller as data instead of an error, matching
                        // the legacy path.
                        if (code == 500) return loginInfo;

                        throw new RuntimeException(
                                !StringUtils.isNullOrEmpty(msg) ? msg : "登录失败");
                    }
                });
    }

    /**
     * Any failure reading preferences becomes an empty base URL, so login never fails at this
     * step.
     */
    private static String resolveBaseUrl() {
        try {
            return SharedPrefs.getStringValue("base_url");
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Carries a flag saying whether the failure shows the auth center is not deployed, which is
     * the only case where LegacyFallback switches to legacy login.
     */
    static final class ChallengeNotAvailableException extends RuntimeException {
        final boolean legacyFallback;

        ChallengeNotAvailableException(String message, boolean legacyFallback) {
            super(message);
            this.legacyFallback = legacyFallback;
        }
    }
}

/*
 * Asks the version endpoint for remote module versions and decides whether a local module must
 * update. checkMultipleVersions makes the only network call. checkVersion reuses it with a single
 * module name and picks that entry from the returned map. needUpdate only compares strings and
 * does no network work.
 */
package com.brinovik.h5offline.core.checker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.brinovik.h5offline.model.ModuleResponse;
import com.brinovik.h5offline.net.RetrofitClient;
import com.brinovik.h5offline.utils.TokenSub;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import app.base.LogHelper;

public class VersionChecker {

    private static final String TAG = "VersionChecker";

    @WorkerThread
    @Nullable
    public Map<String, String> checkMultipleVersions(String modules) {
        try {
            // The modules argument is sent as given, along with the current token. An HTTP error,
            // an unsuccessful response body or an exception each produce null instead of throwing.
            Call<ModuleResponse> call = RetrofitClient.getApiService().getRemoteVersions(TokenSub.token(), modules);
            Response<ModuleResponse> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                ModuleResponse moduleResponse = response.body();
                if (!moduleResponse.isSuccess()) {
                    LogHelper.debug(TAG, "获取远程版本失败: " + moduleResponse.getData());
                    return null;
                }
                Map<String, String> versions = moduleResponse.getData();
                LogHelper.info(TAG, "获取远程版本成功: " + versions);
                return versions;
            } else {
                LogHelper.debug(TAG, "获取远程版本失败: " + response.code());
                return null;
            }
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "获取远程版本失败", e);
            return null;
        }
    }

    @WorkerThread
    @Nullable
    public String checkVersion(String moduleName) {
        try {
            // Reuses the batch call with just this name; a null map and a map without the key both
            // give null.
            Map<String, String> versions = checkMultipleVersions(moduleName);
            if (versions != null && versions.containsKey(moduleName)) {
                return versions.get(moduleName);
            }
            return null;
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "检查单个模块版本失败: " + moduleName, e);
            return null;
        }
    }

    public boolean needUpdate(@Nullable String localVersion, @NonNull String remoteVersion) {
        // A module with no installed version always needs an update.
        if (localVersion == null || localVersion.isEmpty()) {
            return true;
        }
        // This is plain inequality, not ordering: local "2.0" against remote "1.9" still returns
        // true, so any difference triggers an update.
        return !localVersion.equals(remoteVersion);
    }
}

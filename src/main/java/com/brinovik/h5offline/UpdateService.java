/*
 * Checks the server for the versions of the configured modules and, for each module whose stored
 * version differs, downloads its zip, unpacks it into that module's folder under the offline root,
 * deletes the zip and saves a database record. onHandleWork drives the flow: fetchRemoteVersions,
 * then downloadModule, then extractModule, then DatabaseHelper for each module in turn.
 * getModuleDir and isWithin decide and guard where files may be written. Two static fields are
 * shared across instances: running blocks overlapping runs, and downloadCall holds the in-flight
 * download so its cancelled state can be seen while copying and between modules; both are reset in
 * finally blocks.
 */
package com.brinovik.h5offline;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.brinovik.h5offline.database.DatabaseHelper;
import com.brinovik.h5offline.model.ModuleResponse;
import com.brinovik.h5offline.net.RetrofitClient;
import com.brinovik.h5offline.utils.ModuleConfigManager;
import com.brinovik.h5offline.utils.OfflineHelper;
import com.brinovik.h5offline.utils.TokenSub;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import app.base.LogHelper;

/**
 * 模块更新服务
 */
public class UpdateService extends JobIntentService {
    /**
     * Set at the start of onHandleWork and cleared in its finally, so a run that starts while it
     * is true returns at once without doing anything.
     */
    private static volatile boolean running = false;
    /**
     * Holds the download call while it runs and is null otherwise, because downloadModule's
     * finally clears it on every exit.
     */
    private static volatile Call<?> downloadCall = null;


    /**
     * 下载并保存到存储模块的ZIP文件
     *
     * @param moduleName 模块名
     * @return 下载的 zip 文件（如果下载失败则返回 null）
     */
    private File downloadModule(String moduleName) {
        try {
            // 创建 API 请求（同步方式）
            String url = moduleName;
            // The module name is passed unchanged as the url argument of downloadModuleZip,
            // together with the current token.
            Call<ResponseBody> call = RetrofitClient.getApiService().downloadModuleZip(TokenSub.token(), url);
            // Published before execute so that the copy loop below can read the call's cancelled
            // state.
            downloadCall = call;
            Response<ResponseBody> response = call.execute();

            // 检查是否被取消
            if (call.isCanceled()) {
                LogHelper.verbose("UpdateService", "下载任务已取消：" + moduleName);
                return null;
            }

            if (response.isSuccessful()) {
                File root = OfflineHelper.getRootDir(this);
                if (!root.exists()) root.mkdirs();
                // The zip goes to root/<name>.zip. A name such as "../x" resolves outside root and
                // is rejected. isWithin's IOException is caught by the outer catch.
                File targetFile = new File(root, moduleName + ".zip");
                if (!isWithin(root, targetFile)) {
                    LogHelper.debug("UpdateService", "非法的模块路径: " + moduleName);
                    return null;
                }

                ResponseBody body = response.body();
                if (body != null) {
                    // 将响应内容写入文件
                    try (FileOutputStream fos = new FileOutputStream(targetFile);
                         BufferedInputStream bis = new BufferedInputStream(body.byteStream())) {

                        // Copies in 8 KB chunks and checks for a thread interrupt or a cancelled
                        // call before each write; either one deletes the partial file and returns
                        // null.
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = bis.read(buffer)) != -1) {
                            // 检查线程中断状态和请求取消状态
                            if (Thread.currentThread().isInterrupted() || (downloadCall != null && downloadCall.isCanceled())) {
                                LogHelper.warning("UpdateService", "检测到取消请求，停止写入文件: " + moduleName);
                                // 删除部分下载的文件
                                if (!targetFile.delete()) {
                                    LogHelper.warning("UpdateService", moduleName + "删除失败");
                                }
                                return null;
                            }
                            fos.write(buffer, 0, bytesRead);
                        }
                        fos.flush();
                        // The streams close through try-with-resources before the finally clears
                        // downloadCall.
                        return targetFile;
                    }
                } else {
                    LogHelper.debug("UpdateService", "下载失败: 响应体为空");
                }
            } else {
                LogHelper.debug("UpdateService", "下载失败: HTTP 状态码 " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An IOException whose message is exactly "Canceled" is logged as a cancellation
            // warning and any other failure as an error; both fall through to return null.
            if (e instanceof java.io.IOException && "Canceled".equals(e.getMessage())) {
                LogHelper.warning("UpdateService", "下载被取消: " + moduleName);
            } else {
                LogHelper.errorWithCause("UpdateService", "下载模块失败: " + moduleName, e);
            }
        } finally {
            downloadCall = null; // 清理取消引用
        }
        return null;
    }

    /**
     * 解压 zip 文件到指定文件夹
     */
    private void extractModule(File zipFile, String moduleName) {
        // Returns without throwing, so the caller carries on as if extraction had succeeded.
        if (zipFile == null || !zipFile.exists()) {
            LogHelper.debug("UpdateService", "ZIP 文件不存在: " + zipFile);
            return;
        }

        // yth-base-main unpacks into the root itself, and every other module into root/gw/<name>.
        // The directory is checked against root before anything is created.
        File targetDir = getModuleDir(moduleName);
        try {
            if (!isWithin(OfflineHelper.getRootDir(this), targetDir)) {
                LogHelper.debug("UpdateService", "非法的模块路径: " + moduleName);
                return;
            }
        } catch (IOException e) {
            LogHelper.errorWithCause("UpdateService", "解压模块失败: " + moduleName, e);
            return;
        }

        // 确保目标目录存在
        if (!targetDir.exists()) {
            boolean created = targetDir.mkdirs();
            if (!created) {
                LogHelper.debug("UpdateService", "无法创建目标目录: " + targetDir.getAbsolutePath());
                return;
            }
        }

        try (FileInputStream fis = new FileInputStream(zipFile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             ZipInputStream zis = new ZipInputStream(bis)) {

            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling folder from passing the prefix test: with
            // target /r/gw/a, a path /r/gw/ab/f does not start with "/r/gw/a/".
            String targetPath = targetDir.getCanonicalPath() + File.separator;

            while ((entry = zis.getNextEntry()) != null) {
                String entryName = entry.getName();
                File destFile = new File(targetDir, entryName);

                // 仅当模块名为 yth-base-main 时才跳过 gw 文件夹下的文件
                if ("yth-base-main".equals(moduleName) && entryName.startsWith("gw/")) {
                    LogHelper.warning("UpdateService", "跳过 gw 目录下的文件，不解压: " + entryName);
                    zis.closeEntry();
                    continue;
                }

                // 跳过会写到目标目录之外的条目
                if (!destFile.getCanonicalPath().startsWith(targetPath)) {
                    LogHelper.debug("UpdateService", "非法的条目路径: " + entryName);
                    zis.closeEntry();
                    continue;
                }

                // A failed mkdirs is only logged. Files later written into that directory then
                // fail and are logged in the same way.
                if (entry.isDirectory()) {
                    if (!destFile.exists()) {
                        boolean created = destFile.mkdirs();
                        if (!created) {
                            // 记录目录创建失败
                            LogHelper.debug("UpdateService", "无法创建目录: " + destFile.getAbsolutePath());
                        }
                    }
                } else {
                    // 确保父目录存在
                    File parentDir = destFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        boolean created = parentDir.mkdirs();
                        if (!created) {
                            LogHelper.debug("UpdateService", "无法创建父目录: " + parentDir.getAbsolutePath());
                        }
                    }

                    // 使用 try-with-resources 确保输出流被正确关闭
                    try (FileOutputStream fos = new FileOutputStream(destFile)) {
                        int len;
                        // The read stops at the end of the current entry, so each file receives
                        // only its own bytes.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        LogHelper.errorWithCause("UpdateService", "写入文件失败: " + destFile.getAbsolutePath(), e);
                        // 继续处理其他文件，不中断整个解压过程
                    }
                }
                // Closing the entry moves the stream past any unread data before the next
                // getNextEntry.
                zis.closeEntry();
            }
        } catch (IOException e) {
            LogHelper.errorWithCause("UpdateService", "解压模块失败: " + moduleName, e);
            // Stream-level failures, such as a corrupt zip, are rethrown so that onHandleWork
            // deletes the zip and writes no record. Files already written are left in place.
            throw new RuntimeException("解压模块失败: " + moduleName, e);
        }
    }

    /**
     * 获取远程版本信息
     */
    private ModuleResponse fetchRemoteVersions(String moduleNames) {
        try {
            // 注意：这里是同步调用，适合在后台线程执行
            Call<ModuleResponse> call = RetrofitClient.getApiService().getRemoteVersions(TokenSub.token(), moduleNames);
            Response<ModuleResponse> response = call.execute();

            if (response.isSuccessful()) {
                // Returns the body, which may itself be null. A non-2xx status or any exception
                // gives null.
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 请求失败时返回 null
        return null;
    }

    /**
     * 获取模块目录
     */
    private File getModuleDir(String moduleName) {
        File root = OfflineHelper.getRootDir(this);
        // 如果 moduleName 是 yth-base-main，则不加 gw 目录
        if ("yth-base-main".equals(moduleName)) {
            return root;
        } else {
            File gwDir = new File(root, "gw");
            return new File(gwDir, moduleName);
        }
    }

    /**
     * 判断文件是否位于基础目录之内（含基础目录本身）
     */
    private static boolean isWithin(File base, File file) throws IOException {
        // Canonical paths resolve ".." and symlinks before comparing. The base itself counts as
        // within. The added separator rejects lookalike siblings: base /a/root and file /a/rootx
        // gives false.
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * 获取模块路径
     */
    private String getModulePath(String moduleName) {
        // Returns the absolute path, not the canonical one. This is the value stored as the
        // module's local path.
        return getModuleDir(moduleName).getAbsolutePath();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A run that overlaps another exits at once.
        if (running) {
            LogHelper.warning("UpdateService", "检测到已有任务在运行，直接退出");
            return;
        }
        running = true;
        try {
            // 获取初始化模块名
            String moduleNames = ModuleConfigManager.getInitModuleNames(this);

            // 获取所有模块版本
            ModuleResponse response = fetchRemoteVersions(moduleNames);

            // A null response or a failure flag stops the run before any file or record is
            // touched.
            if (response == null || !response.isSuccess()) {
                LogHelper.debug("UpdateService", "获取模块版本失败");
                return;
            }

            // 创建数据库帮助类
            DatabaseHelper dbHelper = new DatabaseHelper(this);

            // 遍历响应中的所有模块版本
            for (Map.Entry<String, String> entry : response.getData().entrySet()) {
                // 检查是否被取消
                if (downloadCall != null && downloadCall.isCanceled()) {
                    LogHelper.verbose("UpdateService", "全局下载任务已被取消，中止整个更新流程");
                    return;
                }

                String name = entry.getKey();
                String serverVersion = entry.getValue();

                // 检查本地是否已有该模块
                com.brinovik.h5offline.model.Module localModule = dbHelper.getModuleByModuleName(name);
                boolean needDownload = true;

                // Any difference from the stored server version triggers a download, not only a
                // newer one: stored "1.2" against server "1.1" downloads again. A missing record
                // also downloads.
                if (localModule != null && serverVersion.equals(localModule.getServerVersion())) {
                    needDownload = false;
                    LogHelper.verbose("UpdateService", name + "已是最新版本");
                }

                if (needDownload) {
                    // 下载模块
                    File zip = downloadModule(name);
                    // A null zip means a failed, cancelled or rejected download. No record is
                    // written, so the module is tried again on the next run.
                    if (zip != null) {
                        // 解压到对应目录
                        try {
                            // An extraction failure deletes the zip and skips the record, which
                            // forces a fresh download on the next run.
                            extractModule(zip, name);
                        } catch (RuntimeException e) {
                            // 解压失败时不写入记录，下次运行会重新下载
                            if (!zip.delete()) {
                                LogHelper.warning("UpdateService", name + "删除失败");
                            }
                            continue;
                        }

                        // 删除临时zip文件
                        if (!zip.delete()) {
                            LogHelper.warning("UpdateService", name + "删除失败");
                        }

                        // 更新或插入模块记录到数据库
                        com.brinovik.h5offline.model.Module updatedModule = new com.brinovik.h5offline.model.Module();
                        updatedModule.setModuleName(name);
                        updatedModule.setServerVersion(serverVersion);
                        updatedModule.setLocalVersion(serverVersion);
                        updatedModule.setDownloadUrl("/gw/gw-api/static/downZip/" + name);
                        updatedModule.setLocalPath(getModulePath(name));
                        updatedModule.setCacheEnabled(true);

                        // 保存到数据库
                        dbHelper.insertOrUpdateModule(updatedModule);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the run, and it is only logged. The finally still clears running
            // so that later runs can start.
            LogHelper.errorWithCause("UpdateService", "更新服务异常", e);
        } finally {
            running = false;
            downloadCall = null; // 清理取消引用
        }
    }
}

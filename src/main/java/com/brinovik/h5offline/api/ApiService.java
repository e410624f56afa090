package com.brinovik.h5offline.api;

import com.brinovik.h5offline.data.model.VersionInfo;
import com.brinovik.h5offline.model.ModuleResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * API服务接口
 * 提供离线包更新相关的网络请求
 */
public interface ApiService {

    /**
     * 获取远程模块版本信息
     * 通过GET请求获取指定模块的最新版本信息
     * 
     * @param authToken 认证令牌，通过Header传递
     * @param moduleName 模块名称，通过URL路径参数传递
     * @return 模块版本响应对象
     */
    @GET("gw/gw-api/static/version/{modules}")
    Call<ModuleResponse> getRemoteVersions(@Header("token") String authToken, @Path("modules") String moduleName);

    /**
     * 下载模块ZIP包
     * 通过GET请求下载指定模块的离线包文件
     * 
     * @param authToken 认证令牌，通过Header传递
     * @param moduleName 模块名称，通过URL路径参数传递
     * @return ZIP包响应体
     */
    @GET("gw/gw-api/static/downZip/{moduleName}")
    Call<ResponseBody> downloadModuleZip(@Header("token") String authToken, @Path("moduleName") String moduleName);

    /**
     * 下载移动端离线包ZIP文件
     * 通过绝对URL下载ZIP包，支持流式传输
     * 
     * @param absoluteUrl 离线包的完整下载地址
     * @return ZIP包响应体
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadMobileZip(@Url String absoluteUrl);

    /**
     * 获取版本信息
     * 通过指定URL获取版本信息文件
     * 
     * @param moduleName 模块名称，拼接到URL路径中
     * @return 版本信息对象
     */
    @GET("https://static.example/gw/{moduleName}/version.json")
    Call<VersionInfo> getVersionInfo(@Path("moduleName") String moduleName);
}

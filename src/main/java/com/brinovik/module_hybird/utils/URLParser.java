/*
 * Parses, strips and rebuilds URL query strings. handleParams reads a url's pairs with
 * getParameters and adds any missing login pairs from getAuthParams. It then rebuilds the url on a
 * query-free base with convertMapToUrl. Parse failures are printed, and the helpers fall back to
 * an empty map or to the input string.
 */
package com.brinovik.module_hybird.utils;

import android.net.Uri;

import app.base.SharedPrefs;
import com.brinovik.commonsdk.utils.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLParser {

    /**
     * 获取URL参数
     * 使用正则将url中&或从？到=的提取参数
     */
    public static Map<String, String> getParameters(String url) {
        Map<String, String> map = new HashMap<String,String >();
        try {
            String query = "";
            // A colon marks an absolute address, parsed with java.net.URL, which throws for
            // protocols it does not know; otherwise the text after the first '?' is used. A
            // missing query ends in a caught exception in either branch, leaving the map empty.
            if(url.contains(":")){
                URL urlinstance = new URL(url);
                  query = urlinstance.getQuery();
            }else{
                query = url.split("\\?")[1];
            }

            // Keys and values must be non-empty and free of '&' and '=', and values stay
            // percent-encoded. For "a=&b=2&t=x=y" the map holds b=2 and t=x; a later duplicate key
            // overwrites an earlier one.
            Matcher m = Pattern.compile("([^&=]+)=([^&=]+)").matcher(query);
            while (m != null && m.find()) {
                map.put(m.group(1), m.group(2));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取URL参数
     * 直接拿到？后面的部分通过分割获取
     */
    public static Map<String, String> getParameters2(String url) {
        Map<String, String> map = new HashMap<String,String >();
        try {
            URI uri = new URI(url);
            // 拿到？后面的字符
            String param = uri.getQuery();
            if (param == null) {
                return map;
            }
            String[] params = param.split("&");
            for (String s : params) {
                // URI.getQuery returns the decoded query, and each pair is split at its first '='
                // only, so "t=x=y" maps t to "x=y" and a bare "flag" maps to an empty string.
                String[] p = s.split("=", 2);
                map.put(p[0], p.length > 1 ? p[1] : "");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getUrlPath(String url) {
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String removeQueryParams(String url){
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            Uri build = uri.buildUpon().clearQuery().build();
            return build.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the url with only its query cleared; path and fragment are kept, as in
     * removeQueryParams.
     */
    public static String getSchemeHost(String url){
        try {
            Uri uri = Uri.parse(url);
            Uri build = uri.buildUpon().clearQuery().build();
            return build.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getPath(String url){
        try {
            // An absolute address yields its URI path; a relative one keeps everything before the
            // first '?'.
            if(url.contains(":")){
               return getUrlPath(url);
            }else{
                return url.split("\\?")[0];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Keys and values are appended as given, with no encoding, in the map's iteration order. The
     * trailing '&' is cut, and a null or empty map returns baseUrl unchanged.
     */
    public static String convertMapToUrl(String baseUrl, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder(baseUrl);

        if (params != null && !params.isEmpty()) {
            urlBuilder.append("?");

            params.forEach((key, value) -> {
                urlBuilder.append(key).append("=").append(value).append("&");
            });

            // 删除最后一个多余的“&”
            urlBuilder.setLength(urlBuilder.length() - 1);
        }

        return urlBuilder.toString();
    }

    /**
     * Because getParameters drops empty values, a key written as "key=" counts as absent here.
     */
    public static boolean haskey(String url,String key){
        Map<String, String> parameters = getParameters(url);
        return parameters.containsKey(key) &&  TextUtils.isNotNull(parameters.get(key));
    }

    public static String handleParams(String url){
        if(TextUtils.isNull(url)){
            return "";
        }
        Map<String, String> param = getAuthParams();
        Map<String, String> parameters = getParameters(url);
        // Pairs already in the url win. Only missing login fields are added, encoded with
        // Uri.encode, so the space in the token's "bearer " becomes "%20".
        for (String key : param.keySet()) {
            if(!parameters.containsKey(key)){
                parameters.put(key,Uri.encode(param.get(key)));
            }
        }
        String baseUrl = "";
        if(url.contains(":")){
            baseUrl = URLParser.removeQueryParams(url);
        }
        // A url without a colon, or one whose stripped form is empty, is rebuilt on the stored
        // base_url.
        if(TextUtils.isNull(baseUrl)){
            baseUrl = SharedPrefs.getStringValue("base_url");
        }
        baseUrl = convertMapToUrl(baseUrl, parameters);
        return baseUrl;
    }

    private static  Map<String, String> getAuthParams(){
        Map<String, String> result = new HashMap<>();
        String token = "bearer "+SharedPrefs.getStringValue("token");
        String username = SharedPrefs.getStringValue("username");
        String realName = SharedPrefs.getStringValue("realname");
        String accountId = SharedPrefs.getStringValue("accountId");
        // orgId is filled with the accountId value, and pure is fixed to "true".
        String departId = accountId;
        String unitId = SharedPrefs.getStringValue("unitcode");
        result.put("token",token);
        result.put("username",username);
        result.put("realName",realName);
        result.put("accountId",accountId);
        result.put("orgId",departId);
        result.put("unitId",unitId);
        result.put("pure","true");
        return result;
    }


}

package com.brinovik.commonsdk.utils;

import java.util.regex.Pattern;

/**
 * 头像工具类
 */

public class AvatarUtil {

    /** 获取中文匿名名字 */
    public static String getChineseName(String realName){
        // For all-Chinese input: 1 char stays as is, 2 or 3 chars drop the first, 4 chars keep the
        // last 2, and 5 or more keep the first. Other input keeps its first char, and an empty
        // string stays empty.
        String name = null;
        if (isChinese(realName)) {
            if (realName.length() == 1) {
                name = realName;
            } else if (realName.length() == 2 || realName.length() == 3) {
                name =  realName.substring(1);
            } else if (realName.length() == 4) {
                name =  realName.substring(2);
            } else {
                name =  realName.substring(0, 1);
            }
        } else {
            name =  realName.isEmpty() ? realName : realName.substring(0, 1);
        }
        return name;
    }
    /**
     * 判断是否全为汉字，必须是一个不少
     * @param str  传入的字符串
     * @return 是汉字返回true，否则返回false
     */
    public static boolean isChinese(String str) {
        // Matches U+4E00 to U+9FA5 only. The + means an empty string returns false.
        String regEx = "^[\u4e00-\u9fa5]+$";
        return Pattern.matches(regEx,str);
    }

    /**
     * 去除第一个汉字的方法
     **/
    public static String removeFirstChineseStr(String str) {
        int len = str.length() - 1;
        for (int j = 0; j <= len; j++) {
            String value = str.substring(j, j+1); //每次截取一个字符
            // Both comparisons are inclusive, so U+4E00 and U+9FA5 themselves are matched.
            if ((value.compareTo("\u4e00")>=0) && (value.compareTo("\u9fa5")<=0)) {
                return str.replaceFirst(value,"");
            }
        }
        return str;
    }
}

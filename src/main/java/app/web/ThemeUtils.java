package app.web;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * 主题颜色解析工具类
 * <p>
 * 用于解析 Android 主题中定义的颜色属性值，
 * 支持引用类型（resourceId）和直接颜色值（data）。
 * </p>
 */
public abstract class ThemeUtils {
    /**
     * 解析主题颜色属性值
     * <p>
     * 从主题中获取属性值，可能是资源 ID 引用或直接颜色值。
     * 如果是资源 ID，则通过 ContextCompat 获取真实颜色；
     * 如果是直接值，则直接返回。
     * </p>
     *
     * @param context     上下文对象
     * @param attrResId   主题属性资源 ID
     * @return            解析后的颜色值（ARGB 格式）
     */
    public static int resolveThemeColor(Context context, int attrResId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, typedValue, true);

        if (typedValue.resourceId != 0) {
            // 属性值是资源 ID，需要进一步解析到颜色值
            return ContextCompat.getColor(context, typedValue.resourceId);
        } else {
            // 属性值是直接颜色值
            return typedValue.data;
        }
    }
}

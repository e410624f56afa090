/*
 * Writes Android error and debug logs and can mask text by turning every second letter, digit or
 * CJK character into '*'. Only logErrorWithDetail masks: it logs its error text as is, followed by
 * the masked detail. logError and logDebugInfo log text unchanged, and empty input is not logged.
 */
package log.mask;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public abstract class MaskedLog {

    /**
     * Tested one character at a time: it matches an ASCII digit or letter, the '|' inside the
     * class, or a character in the common CJK range. Punctuation and spaces do not match.
     */
    private static final Pattern SAFE_CHAR_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\\u4e00-\\u9fa5]*");

    /**
     * 将匹配的数字、字母和中文字符隔一个替换为 *
     */
    private static String maskString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        int length;
        // Any one-character input becomes "*", even one the pattern does not match.
        if (1 == (length = str.length())) {
            return String.valueOf('*');
        }

        StringBuilder stringBuilder = new StringBuilder(length);
        // count rises only on matching characters, so the 2nd, 4th and later matches become '*':
        // "ab-cd" gives "a*-c*".
        for (int i = 0, count = 1; i < length; ++i) {
            char c = str.charAt(i);
            if (SAFE_CHAR_PATTERN.matcher(String.valueOf(c)).matches()) {

                if (0 == count % 2) {
                    c = '*';
                }
                ++count;
            }
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }


    /**
     * 创建需要脱敏的日志内容
     */
    private static String buildMaskedMessage(String prefix, String sensitiveContent) {
        StringBuilder builder = new StringBuilder(512);

        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }
        if (!TextUtils.isEmpty(sensitiveContent)) {
            builder.append(maskString(sensitiveContent));
        }
        return builder.toString();
    }


    private static String buildLogMessage(String content, boolean mask) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(content)) {
            if (mask) {
                builder.append(maskString(content));
            } else {
                builder.append(content);
            }
        }
        return builder.toString();
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String logContent = buildLogMessage(message, false);
        Log.e(tag, logContent);
    }

    public static void logErrorWithDetail(String tag, String error, String detail) {
        // Logs when at least one part is non-empty, with the error prefix kept readable.
        if (TextUtils.isEmpty(error) && TextUtils.isEmpty(detail)) {
            return;
        }
        String logContent = buildMaskedMessage(error, detail);
        Log.e(tag, logContent);
    }

    public static void logDebugInfo(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String logContent = buildLogMessage(message, false);
        Log.d(tag, logContent);
    }
}

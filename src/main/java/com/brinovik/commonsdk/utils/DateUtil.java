/*
 * Formats a Date as a 14-digit year-to-second timestamp with no separators, using HH so hours run
 * 00–23 in the default time zone.
 */
package com.brinovik.commonsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtil {

    public static String formatDateTime(Date date) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", locale);
        return sdf.format(date);
    }
}

/*
 * Formats and parses dates and millisecond timestamps as strings, builds lists of year, month and
 * day strings, and renders how long ago a time was. Each method builds its own SimpleDateFormat or
 * Calendar per call, so nothing is shared between calls. All of them use the device's default time
 * zone except formatTimestamp, which pins Asia/Shanghai. The String-taking millisecond converters
 * return the input unchanged when it is not a valid long, and all but msToDate return an empty
 * string for null. agoFormat works from the millisecond constants and the chained to-unit helpers,
 * each of which truncates.
 */
package com.brinovik.commonsdk.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Title: TimeUtils
 */
public class TimeUtils {

    /**
     * Millisecond units that agoFormat compares against; ONE_DAY is 86,400,000.
     */
    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";
    private static final String DEFAULT_TIME_ZONE_ID = "Asia/Shanghai";
    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Unlike the String overload msToTime, which gives HH:mm, this long version gives only the
     * date.
     */
    public static String msToTime(long msl) {

        Date dat = new Date(msl);
        DateFormat sdTime = new SimpleDateFormat("yyyy-MM-dd");
        return sdTime.format(dat);
    }

    public static String long2String(long time) {
        // The cast applies to time before the division, so the millisecond count is narrowed to
        // int first. Example: 125000 gives s 125, minute 2 and second 5, which returns "02:05".
        // Minutes are not wrapped at 60, so 6,000,000 ms gives "100:00".
        int s = (int) time / 1000;
        int minute = s / 60;
        int second = s % 60;
        if (minute < 10) {// 如果时间小于10 加个0在前面
            if (second < 10) {
                return "0" + minute + ":" + "0" + second;
            } else {
                return "0" + minute + ":" + second;
            }
        } else {
            if (second < 10) {
                return minute + ":" + "0" + second;
            } else {
                return minute + ":" + second;
            }
        }
    }

    /**
     * desc : 时间转换为 yyyy-MM-dd
     *
     * @param time 时间
     * @return String
     */
    public static String transferLongToDate(Long time) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // new Date(time) unboxes the Long, so a null argument throws NullPointerException.
        return ft.format(new Date(time));
    }

    // 获取现在时间
    public static String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    // 得到年月日
    public static String getDateTime() {
        // Uses a two-digit year, unlike the Date overload below, which prints four digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    public static String getDateTime(Date ot) {// 得到年月日
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(ot);
    }

    public static String getDateHMTime(Date time) {// 得到小时和分钟
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String getFullTime(Date time) {// 得到全时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String getTime(Date time) {// 得到24时制小时数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String getMonth(Date time) {// 得到月
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static List<String> getYearData() {// 生成年月日列表
        List<String> year = new ArrayList<>();
        // 88 entries from "2012" through "2099", without padding.
        for (int y = 2012; y <= 2099; y++) {
            year.add(y + "");
        }
        return year;
    }

    public static List<String> getMonthData() {
        List<String> month = new ArrayList<>();
        // Two-digit strings from "01" to "12".
        for (int s = 1; s <= 12; s++) {
            if (s < 10) {
                month.add("0" + s);
            } else {
                month.add("" + s);
            }
        }
        return month;
    }

    public static List<String> getDayData(String tempYear, String tempMonth) {
        List<String> week = new ArrayList<>();
        int tempDay;
        // Integer.parseInt throws NumberFormatException for non-numeric text. A number outside 1
        // to 12 reaches default and yields an empty list.
        switch (Integer.parseInt(tempMonth)) {
            case 2:
                int tempTempYear = Integer.parseInt(tempYear);
                // The year is parsed only for February. A year is a leap year when divisible by 4
                // but not by 100, or when divisible by 400: 2024 and 2000 give 29 days, while 1900
                // gives 28.
                if (tempTempYear % 4 == 0 && tempTempYear % 100 != 0 || tempTempYear % 400 == 0) {
                    tempDay = 29;
                } else {
                    tempDay = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                tempDay = 30;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                tempDay = 31;
                break;
            default:
                tempDay = 0;
        }
        // Produces "01" up to the day count, for example 30 entries for April.
        for (int s = 1; s <= tempDay; s++) {
            if (s < 10) {
                week.add("0" + s);
            } else {
                week.add("" + s);
            }
        }
        return week;
    }

    public static List<String> getDayData() {
        List<String> week = new ArrayList<>();
        // Always 31 entries, whatever the month.
        for (int s = 1; s <= 31; s++) {
            if (s < 10) {
                week.add("0" + s);
            } else {
                week.add("" + s);
            }
        }
        return week;
    }

    public static String dateToStringNoTrim(Date time) {
        // There is no separator between day and hour, so the day digits run straight into the hour
        // digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String getNowYear(Date time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String dateToSerialFormat(Date time) {
        // 14 digits with no separators; serialDataFormat adds milliseconds to make 17.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    /**
     * 将毫秒转为日期
     */
    public static String msToDate(String ms) {
        // A null or non-numeric ms makes parseLong throw NumberFormatException, which is caught
        // below. The method then returns ms itself, so null input gives null.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date dates = new Date();
            dates.setTime(Long.parseLong(ms));
            return format.format(dates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 将毫秒转为日期S
     */
    public static String msToDateTime(String ms) {
        // The null check up front returns "" rather than null, unlike msToDate.
        if (ms == null)
            return "";

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dates = new Date();
            dates.setTime(Long.parseLong(ms));
            return format.format(dates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 将毫秒转为日期S
     */
    public static String msToDateTimeS(String ms) {
        if (ms == null)
            return "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dates = new Date();
            dates.setTime(Long.parseLong(ms));
            return format.format(dates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 将毫秒转为时间
     */
    public static String msToTime(String ms) {
        if (ms == null)
            return "";

        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date dates = new Date();
            dates.setTime(Long.parseLong(ms));
            return format.format(dates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 将毫秒转为时间
     */
    public static String msTo2DateTime(String ms) {
        if (ms == null)
            return "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            Date dates = new Date();
            dates.setTime(Long.parseLong(ms));
            return format.format(dates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    public static String serialDataFormat(Date time) {
        // The 14 digits of dateToSerialFormat plus three millisecond digits, so two calls in the
        // same millisecond give the same string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day. Calendar is lenient by default, so a day-of-year below 1
        // rolls into the previous year: on day 3 with past 5 the field becomes -2, which lands
        // five days earlier, in the prior year. A negative past moves forward.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(today);
    }

    public static String getPastDateNoTime(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    public static String getFutureDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Mirrors getPastDate but adds, so despite its name past counts days ahead, and totals
        // beyond the year's length roll into the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(today);
    }

    public static String date2String(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(time);
    }

    public static Date getDate(String str) {
        // BigDecimal accepts the text as a number, but its toString must still be a plain integer.
        // Input such as "12.5" makes parseLong throw NumberFormatException, which is not caught
        // here.
        BigDecimal db = new BigDecimal(str);
        String ddate = db.toString();
        long lcc = Long.parseLong(ddate);
        Date date = new Date(lcc);
        return date;
    }

    public static Date getDateNoTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // On ParseException the method returns null, so callers must check the result.
            // DateFormat.parse(String) reads from the start and ignores trailing text after a
            // match.
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getDateWithTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long getBetweenMS(String sTime, String eTime) {
        long mss = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date end;
        Date start;
        try {
            // Both strings must match yyyy-MM-dd HH:mm:ss. If either fails, the exception is
            // caught and 0 is returned, the same as for equal times; an end before the start gives
            // a negative result. Example: 00:00:00 to 00:01:30 on the same day gives 90000.
            start = format.parse(sTime);
            end = format.parse(eTime);
            if (end != null && start != null)
                mss = end.getTime() - start.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mss;
    }

    /**
     * 毫秒数格式化
     *
     * @param millis 时间毫秒数
     * @return 格式化后的时间字符串
     */
    public static String agoFormat(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // Anything under a minute, including a future time whose diff is negative, shows as one
        // minute ago.
        if (diff < ONE_MINUTE) {
            return "1分钟前";
        } else if (diff < 45 * ONE_MINUTE) {
            long n = toMinutes(diff);
            return (n > 0 ? n : 1) + ONE_MINUTE_AGO;
        } else if (diff < ONE_DAY) {
            // From 45 minutes on, the count is in hours and truncates: 50 minutes gives toHours 0,
            // which the guard shows as 1.
            long n = toHours(diff);
            return (n > 0 ? n : 1) + ONE_HOUR_AGO;
        } else if (diff < 2 * ONE_DAY) {
            return "昨天";
        } else if (diff < 30 * ONE_DAY) {// 1 month
            // Covers 2 to 29 days, truncated; for example, 75 hours gives 3.
            long n = toDays(diff);
            return (n > 0 ? n : 1) + ONE_DAY_AGO;
        } else if (diff < 336 * ONE_DAY) {
            // Months are fixed 30-day blocks, so 100 days gives 3.
            long n = toMonths(diff);
            return (n > 0 ? n : 1) + ONE_MONTH_AGO;
        } else {
            // Years are 365-day blocks, so from 336 to 364 days toYears is 0 and the guard shows
            // 1.
            long n = toYears(diff);
            return (n > 0 ? n : 1) + ONE_YEAR_AGO;
        }
    }

    /**
     * Each helper divides the one before it with integer division, truncating toward zero at every
     * step.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toDays(date) / 365L;
    }

    /**
     * 时间戳转为标准的时间显示格式。
     *
     * @param timestamp 时间戳
     * @return 转换后的时间格式 例如：2020-07-04 07:53:40
     */
    public static String formatTimes(long timestamp) {
        return formatTimestamp(timestamp, DEFAULT_DATE_PATTERN);
    }

    /**
     * 格式化时间戳，转为时间格式需要
     *
     * @param timestamp  时间戳
     * @param dateFormat 时间格式 例如:yyyy-MM-dd
     * @return 转换后的时间格式 例如：2020-07-02
     */
    public static String formatTimestamp(long timestamp, String dateFormat) {
        // Unlike the other methods, this one pins Asia/Shanghai whatever the device zone is. An
        // invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIME_ZONE_ID));
        return sdf.format(new Date(timestamp));
    }

    /**
     * A query that makes a URL distinct at each call, so caches don't serve an older copy.
     */
    public static String getTimestamp() {
        // Starts with "?", so it forms a query only when appended to a URL that has none yet.
        return "?t=" + System.currentTimeMillis();
    }
}

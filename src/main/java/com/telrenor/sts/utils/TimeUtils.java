/*
 * Formats an epoch-millisecond value, or the current moment, as text in fixed patterns, several of
 * them with Chinese unit characters; it also parses an "HH:mm" time and maps weekday numbers to
 * names. Each method builds its own SimpleDateFormat, so no formatter is shared between calls or
 * threads. Formatting uses the device's default time zone.
 */
package com.telrenor.sts.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat(DateUtil.DEFAULT_FORMAT, Locale.getDefault());
        return df.format(new Date());
    }
    public static String getTimeStr(long time) {
        // Only the time of day of the instant is shown, e.g. 14时05分09秒; the date is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分ss秒", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    public static String getDateStrSeconds(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.DEFAULT_FORMAT, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }
    public static String getDateStrMinutes(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }
    public static String getDateCnStr(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.YYYYMMDDCHINESE, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }
    public static String getDateMonthDayCnStr(long time) {
        // The month is not padded but the day is, so 5 March gives 3月05日.
        SimpleDateFormat sdf = new SimpleDateFormat("M月dd日", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    /**
     * DAY_OF_WEEK 1..7 (Sun..Sat) becomes Monday 1 ... Saturday 6 and Sunday 7, whatever day the
     * calendar's week starts on (Monday in de_DE).
     */
    public static int getWeedDayIndex(Calendar calendar) {
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        // The pre-decrement turns Monday 2 into 1 and Saturday 7 into 6, and turns Sunday 1 into
        // 0, which is then moved to 7.
        if (--dayIndex == 0) {
            dayIndex = 7;
        }
        return dayIndex;
    }

    /**
     * Same pattern and locale as formatCurrentTime, so both give the same text for the same
     * moment.
     */
    public static String getNowDate() {
        //小时HH范围是0-23，小时hh范围是0-12
        SimpleDateFormat df = new SimpleDateFormat(DateUtil.DEFAULT_FORMAT, Locale.getDefault());
        return df.format(new Date());
    }

    public static String getNowTime() {
        //小时HH范围是0-23，小时hh范围是0-12
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * Only hour and minute are parsed, so the result is that time on 1 January 1970 in the default
     * time zone, e.g. "08:30" gives 30600000 under UTC. Text that does not parse prints the stack
     * trace and gives 0, which is the same value "00:00" gives under UTC.
     */
    public static long getTimes(String date) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Date date2 = df.parse(date);
            return date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Month and day only, both two digits, e.g. 03月05日; no time is included.
     */
    public static String getNowDateTime() {
        //小时HH范围是0-23，小时hh范围是0-12
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        return df.format(new Date());
    }

    // 1 = 星期一 ... 7 = 星期日
    public static String getWeekStr(int dayOfWeek) {
        // Any value other than 2 to 7, including 0 and 8, keeps the Monday default.
        String weekStr = "星期一";
        switch (dayOfWeek) {
            case 2:
                weekStr = "星期二";
                break;
            case 3:
                weekStr = "星期三";
                break;
            case 4:
                weekStr = "星期四";
                break;
            case 5:
                weekStr = "星期五";
                break;
            case 6:
                weekStr = "星期六";
                break;
            case 7:
                weekStr = "星期日";
                break;
            default:
                break;
        }
        return weekStr;
    }

}

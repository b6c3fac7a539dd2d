/*
 * Static date and time helpers built on java.util.Date, Calendar and SimpleDateFormat, using the
 * JVM default time zone and locale except where a calendar or TimeZone is supplied. Parsing goes
 * through stringToDate(String, String), which builds a fresh formatter per call and turns a
 * ParseException into null. stringToCommonDate and stringYyyyMMddFormat chain that method over
 * lists of pattern constants and keep the first non-null result. Formatting goes through the
 * three-argument dateToString, which maps a null date or a formatting exception to an empty
 * string. Arithmetic helpers wrap Calendar.add, and several methods truncate a date by formatting
 * it with a coarser pattern and parsing it back.
 */
package com.telrenor.sts.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class DateUtil {
    /**
     * 日期格式化类型，精确到秒
     */
	public  static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
     * 日期格式化类型，精确到毫秒
	 */
	public  static final String DEFAULT_FORMAT_LONG = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * 带时区的完整日期格式化类型
	 */
	public  static final String	YYYY_FULL = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
	/**
	 * 以字面量Z结尾的完整日期格式化类型
	 */
	public  static final String	YYYY_FULL_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	/**
	 *  日期格式化类型
	 *  时:分:秒
	 */
	public  static final String TIME_FORMAT = "HH:mm:ss";
	
	/**
	 *  日期格式化类型
	 */
    public static final String YYYYMMDD = "yyyyMMdd";

    /**
     *  日期格式化类型
     */
    public static final String YYYYMMDDHHMM = "yyyyMMddHHmm";

	/**
	 * 一天的毫秒数
	 */
	public static long DAY_MILLISECONDS = 24*60*60*1000;
	   
	/**
	 *  时:分:秒
	 */
	public  static final String HHMMSS = "HHmmss";

    /**
     *  日期格式化类型
     */
	public static final String YYYYMMDDSLASH = "yyyy/MM/dd";

    /**
     *  日期格式化类型
     */
	public static final String YYYYDOTMMDOTDD = "yyyy.MM.dd";

    /**
     *  日期格式化类型
     */
	public static final String YYYYMMDDDOT = "yyyy.M.d";
	/**
     *  日期格式化类型
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     *  日期格式化类型
     */
    public static final String YYYY_M_D = "yyyy-M-d";
    
     /**
     *  日期格式化类型
     */
	public static final String YYYYMMDDCHINESE = "yyyy年MM月dd日";

    /**
     *  日期格式化类型
     */
    public static final String YYYY_MM = "yyyy-MM";

	/**
     *  日期格式化类型
     */
    public static final String YYYY = "yyyy";

	/**
	 *  日期格式化类型
	 */
	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

	/**
	 * 日期格式化类型精确到毫秒
	 */
	public static final String YYYYMMDDHHMMSSMS = "yyyyMMddHHmmssSSS";

	/**
	 *  日期格式化类型
	 */
	public static final String SLASH_DD_MM_YYYY = "dd/MM/yyyy HH:mm:ss";

    /**
     *  取两个日期中较早的一个,其中一个为空时返回另一个
     */
    public static Date  min(Date date1, Date date2) {
        // A null on either side yields the other argument, so two nulls give null.
        if (date1 == null) {
            return date2;
        } else if (date2 == null) {
            return date1;
        }
        // compareTo orders by epoch milliseconds; when the two dates are equal this branch is not
        // taken and date2 is returned.
        if (date1.compareTo(date2) < 0) {
            return date1;
        }
        return date2;
    }

    /**
     *  取两个日期中较晚的一个,其中一个为空时返回另一个
     */
    public static Date max(Date date1, Date date2) {
        if (date1 == null) {
            return date2;
        } else if (date2 == null) {
            return date1;
        }
        // As in min, equal dates fall through and return date2.
        if (date1.compareTo(date2) > 0) {
            return date1;
        }
        return date2;
    }

    /**
     *  获得两个日期的时间差(毫秒)
     */
    public static long getTimeDiff(Date dateFrom, Date dateTo) {
        // The result is positive when dateTo is later and negative when it is earlier; both
        // arguments are dereferenced without a null check.
        return dateTo.getTime() - dateFrom.getTime();
    }

    /**
     * 获得两个日期的时间差是否大于指定的时间长度(毫)
     */
    public static boolean isTimeDiffGreaterOrEqual(Date dateFrom, Date dateTo,long timeLong) {
        // A dateTo earlier than dateFrom gives a negative difference, which passes only for a
        // timeLong no greater than that difference.
        return getTimeDiff(dateFrom,dateTo)>=timeLong;
    }

    /**
     * 时间段比较,判断目标时间是否在一时间段内 [startTime , endTime)
     *
     */
    public static boolean between(Date startTime, Date endTime, Date target) {
        // If startTime is not before endTime, no target can satisfy both tests, so the result is
        // false.
        return target.compareTo(startTime)>=0 && target.before(endTime);
    }

    /**
     * 把Date转化成Calendar
     */
    public static Calendar dateToCalendar(Date date) {
		// A new default-zone Calendar is created on each call, so callers may mutate the returned
		// instance without affecting others.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

    /**
     * 得到n天后的日期
     */
    public static Date addDayDate(Date date, int n) {
        return addDateWithField(date, n, Calendar.DATE);
    }


    /**
     * 得到n月后的日期
     */
    public static Date addMonthDate(Date date, int n)  {
        return addDateWithField(date, n, Calendar.MONTH);
    }


    /**
     * 得到n年后的日期
     */
    public static Date addYearDate(Date date, int n)   {
        return addDateWithField(date, n, Calendar.YEAR);
    }

    /**
     * 得到n小时后的日期
     */
    public static Date addHourDate(Date date, int n)   {
        // Calendar.HOUR is the twelve-hour field, but add on it moves the instant by whole hours
        // just as HOUR_OF_DAY would.
        return addDateWithField(date, n, Calendar.HOUR);
    }

    /**
     * 得到n分钟后的日期
     */
    public static Date addMinuteDate(Date date, int n)   {
        return addDateWithField(date, n, Calendar.MINUTE);
    }

    /**
     * 得到n秒钟后的日期
     */
    public static Date addSecondDate(Date date, int n)   {
        return addDateWithField(date, n, Calendar.SECOND);
    }

    /**
     * 得到n毫秒后的日期
     */
    public static Date addMilliSecondDate(Date date, int n)   {
        return addDateWithField(date, n, Calendar.MILLISECOND);
    }

    /**
     * Calendar.add carries overflow into larger fields and clamps the day when a month is shorter:
     * one month after the 31st of January is the last day of February, and 25 hours rolls into the
     * next day. A negative n moves backwards.
     */
    public static Date addDateWithField(Date date, int n, int dateField)    {
        Calendar t=dateToCalendar(date);
        t.add(dateField, n);
        return t.getTime();
    }

    /**
     *  当前时间如果再加上days天，是否已在此刻之前
     */
    public static boolean isAddDaysBeforeNowDate(Date date, int days)   {
        // The day addition is calendar-based, so across a daylight-saving change it is not exactly
        // days times 24 hours. The result is compared with the time of the call, and an equal time
        // counts as not before.
        Date d = addDayDate(date, days);
        Date t = new Date(); // 创建时间
        return d.before(t);
    }

    /**
     *  当前时间如果再加上milliseconds毫秒，是否已在此刻之前
     */
    public static boolean isAddMilliscondsBeforeNowTime(long timeLong, long milliseconds)   {
        // Adds the offset to the epoch milliseconds and tests for strictly earlier than the
        // current clock; the Date overload below delegates here after reading getTime.
        timeLong += milliseconds;
        return timeLong < System.currentTimeMillis();
    }

    public static boolean isAddMilliscondsBeforeNowTime(Date date, long milliseconds)   {
        long timeLong = date.getTime();
        return isAddMilliscondsBeforeNowTime(timeLong, milliseconds);
    }


	/**
	 * 格式化毫秒数
	 */
	public static String formatTime(long timeMillis) {
		// Each unit is what remains after the larger units are removed: for 90061001 ms, day = 1,
		// hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1, sec = 1 and ms = 1, giving 1天1小时1分1秒1毫秒.
		long day = timeMillis / DAY_MILLISECONDS;
		long hour = (timeMillis / (60 * 60 * 1000) - day * 24);
		long min = ((timeMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long sec = (timeMillis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		long ms = (timeMillis - day * DAY_MILLISECONDS - hour * 60 * 60 * 1000 - min
				* 60 * 1000 - sec * 1000);
		StringBuffer sb = new StringBuffer();
		// Units equal to zero are skipped, so 0 gives an empty string and 3600000 gives just 1小时.
		if (day > 0) {
			sb.append(day + "天");
		}
		if (hour > 0) {
			sb.append(hour + "小时");
		}
		if (min > 0) {
			sb.append(min + "分");
		}
		if (sec > 0) {
			sb.append(sec + "秒");
		}
		if (ms > 0) {
			sb.append(ms + "毫秒");
		}
		return sb.toString();
	}

	/**
	 * 给日历的指定字段加减 dayfield(1-年,2-月,5-日,11-时，12-分,13-秒,14-毫秒)
	 */
	public static Calendar calendar(Calendar c, int dayfield, int plus) {
		// Mutates and returns the same Calendar instance the caller passed in, so the caller's
		// object is shifted too.
		c.add(dayfield, plus);
		return c;
	}

    /**
     * 给日历加减分钟
     */
    public static Calendar calendarMinute(Calendar c, int plus) {
        // Follows the same in-place rule as calendar, with the field fixed to MINUTE.
        c.add(Calendar.MINUTE, plus);
        return c;
    }

    /**
     * 判断是否是闰年
     */
    public static boolean isLeapYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Applies the Gregorian rule: divisible by 4 but not by 100, or divisible by 400. Since &&
        // binds tighter than ||, 1900 is not a leap year and 2000 is.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }
	/**
	 * 按照指定的样式将日历型转成字符串
	 */
	public static String calendarFormat(Calendar c, String formatStyle) {
		return dateToString(c.getTime(), formatStyle);
	}
	
	/**
	 * 获取 yyyyMMddHHmm 格式的日期
	 */
	public static String getFormatTime(Calendar c) {
		return calendarFormat(c, YYYYMMDDHHMM);
	}

	/**
	 * 获取当前时间 「yyyyMMddHHmm」 格式字符串
	 * @return String
	 */
	public static String getFormatTime(){
		return getFormatTime(Calendar.getInstance());
	}

	/**
	 * 当前时间 分钟修改
	 * @param plus 分钟修改
	 */
	public static String getFormatTime(int plus){
		return getFormatTime(plus ,Calendar.getInstance());
	}

	public static String getFormatTime(int plus, Calendar c){
		// The passed calendar is shifted in place before formatting, so a caller that reuses it
		// sees the added minutes afterwards.
		calendarMinute(c, plus);
		return getFormatTime(c);
	}
	
	/**
	 * 获取当前时间 「yyyyMMddHHmm」 格式的Long数值
	 * @return Long
	 */
	public static Long getFormatTimeLong() {
		// The 12-digit yyyyMMddHHmm string fits in a long, and the resulting numbers sort in time
		// order.
		return Long.parseLong(getFormatTime(Calendar.getInstance()));
	}

	/**
	 * 字符串转换为日期(带实分秒)
	 */
	public static Date stringToDate(String sDate) {
		return stringToDate(sDate, DEFAULT_FORMAT);
	}
	
	/**
     * 字符串型时间转换成日期型
	 */
	public static Date stringToTime(String sDate) {
		// Only time fields are read, so the returned Date falls on the epoch day in the default
		// time zone.
		return stringToDate(sDate, TIME_FORMAT);
	}

	/**
	 * 时间转换[常用格式转换]
	 */
	public static Date stringToCommonDate(String sDate) {
		// Input that StringUtils.isEmpty accepts returns null before any pattern is tried.
		if(StringUtils.isEmpty(sDate)){
			return null;
		}
		// The formats are tried in order and the first that parses wins. SimpleDateFormat.parse
		// ignores text after the pattern ends, so a longer input can be accepted by an earlier,
		// shorter pattern. For example, YYYY_MM_DD alone would read "2017-12-25 21:49:23" as
		// midnight, which is why the full formats come before it, and the millisecond format
		// (tried on input of its own length, as longer fractions would be read as milliseconds)
		// before the seconds one.
		Date d = StringUtils.length(sDate) == DEFAULT_FORMAT_LONG.length() ? stringToDate(sDate, DEFAULT_FORMAT_LONG) : null;
		if (d == null){
			d = stringToDate(sDate, DEFAULT_FORMAT);
		}
		if (d == null){
			d = stringToDate(sDate, YYYY_FULL);
			if (d == null){
				d = stringToDate(sDate, YYYY_FULL_Z);
				if (d == null){
					d = stringToDate(sDate, SLASH_DD_MM_YYYY);
					if (d == null){
						d = stringToDate(sDate, YYYY_MM_DD);
						if (d == null){
							d = stringToDate(sDate, YYYYMMDDSLASH);
							if (d == null){
								d = stringToDate(sDate, YYYYDOTMMDOTDD);
								if (d == null){
									d = stringToDate(sDate, YYYYMMDDDOT);
									if (d == null){
										d = stringToDate(sDate, YYYY_M_D);
										if (d == null){
											d = stringToDate(sDate, YYYY_MM);
											if (d == null) {//最后判断精确到毫秒的时间
												d = stringToDate(sDate, DEFAULT_FORMAT_LONG);
												// As a last resort, numeric strings longer than 11
												// characters are read as epoch milliseconds; a value
												// that Long.valueOf rejects leaves d null.
												if (d == null && StringUtils.length(sDate)>11){ //毫秒值
													try {
														d = new Date(Long.valueOf(sDate));//毫秒值
													} catch (Exception ignored) {

													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return d;
	}
	
	/**
	 * 时间转换(yyyy-MM-dd,yyyy-MM,yyyy)
	 */
	public static Date stringYyyyMMddFormat(String sDate) {
		// The longest pattern goes first because parsing ignores trailing text. A year-month
		// string fails yyyy-MM-dd and parses as yyyy-MM to the first of the month, while a bare
		// year falls through to yyyy and gives the first of January.
		Date d = stringToDate(sDate, YYYY_MM_DD);
		if (d == null) {
			d = stringToDate(sDate, YYYY_MM);
			if (d == null) {
				d =  stringToDate(sDate, YYYY);
			}
		}
		return d;
	}
	
	/**
	 * 字符串转换为日期
	 */
	public static Date stringToDate(String sDate, String datePattern) {
		Date d = null;
		SimpleDateFormat formatter;
		// Creating a formatter per call means no SimpleDateFormat, which is not thread-safe, is
		// shared between threads. It uses the default zone and locale and is lenient, so
		// out-of-range fields roll over: month 13 becomes January of the following year.
		formatter = new SimpleDateFormat(datePattern);
		try {
			// A ParseException becomes null, so callers can chain patterns by checking for null.
			d = formatter.parse(sDate);
		} catch (ParseException e) {
			d = null;
		}
		return d;
	}
	
	/**
	 * long型时间转换成string型
	 */
	public static String longToString(long mSec) {
		return longToString(mSec, DEFAULT_FORMAT);
	}
	/**
	 * long型时间转换成string型
     */
	public static String longToString(long mSec, String datePattern) {
		return dateToString(new Date(mSec), datePattern);
	}

	/**
	 * 按指定的格式将日期型转成字符串
     */
	public static String dateToString(Date d, String dateFormat) {
		return dateToString(d, dateFormat, null);
	}
	
	/**
	 * 按指定的格式将日期型转成字符串(yyyyMMdd)
     */
	public static String dateToYYYYMMDD(Date d) {
		return dateToString(d, YYYYMMDD);
	}

    /**
	 * 时间转换(HHmmss)
     */
	public static String dateToHHmmss(Date d) {
		return dateToString(d, HHMMSS);
	}
	
	/**
	 * 返回时间的日期
     */
	public static String currentDay(Date d) {
		return dateToString(d, YYYY_MM_DD);
	}

    /**
     *  返回当前日期为这个月的1号
     */
    public static Date currentMonthDate(Date d) {
        // Formatting to yyyy-MM and parsing back drops the day and time, giving midnight on the
        // first of that month in the default zone.
        String str = dateToString(d, YYYY_MM);
        return stringToDate(str, YYYY_MM);
    }

    /**
	 * 返回当年的日期
     */
    public static Date currentYear(Date d) {
		// Rebuilding the date from the year alone gives midnight on the first of January.
		return stringToDate(String.valueOf(getYear(d)), YYYY);
    }

	/**
	 * 返回所加天原始(初始精确到天)
     */
	public static Date currentDayDate(Date date, int n) {
		Date addDayDate = addDayDate(date, n);
		return currentDayDate(addDayDate);
	}
	
	/**
	 * 返回当前日期原始(初始精确到天)
     */
	public static Date currentDayDate(Date date) {
		// The round trip through yyyy-MM-dd truncates to local midnight; the two-argument overload
		// above adds the days first.
		String day = currentDay(date);
		return stringToDate(day, YYYY_MM_DD);
	}
	
	/**
	 * 按指定的格式将日期型转成字符串
	 */
	public static String dateToString(Date d, String dateFormat, Calendar cl) {
		// A null date yields an empty string rather than an exception, and so does any exception
		// from building the formatter or formatting, such as an invalid pattern.
		if(d==null) return "";
		String rtn = "";
		try {
			DateFormat formatter = new SimpleDateFormat(dateFormat);
			// Setting a calendar makes the formatter use that calendar's time zone; dateToISODate
			// passes a GMT calendar this way.
			if (cl != null)
				formatter.setCalendar(cl);
			rtn = formatter.format(d);
		} catch (Exception ignored) {

		}
		return rtn;
	}
	
	/**
	 * 按默认的[yyyy-MM-dd HH:mm:ss]样式转成字符串
	 */
	public static String dateToString(Date d) {
		return dateToString(d, DEFAULT_FORMAT);
	}

	/**
	 * 默认[yyyy-MM-dd HH:mm:ss]样式转成字符串，  传入timeUnix 秒级unix时间戳 10位
	 */
	public static String formatDate(int timeUnix) {
		String str = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat(DEFAULT_FORMAT);//设置日期格式
			// Appending "000" to the decimal text multiplies the seconds by 1000, and
			// DateFormat.format accepts the resulting Long as epoch milliseconds. On failure the
			// stack trace is printed and null is returned.
			str = df.format(Long.parseLong(timeUnix + "000"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取当前的 unix 秒级时间
	 */
	public static int getDateForInt() {
		SimpleDateFormat df = new SimpleDateFormat(DEFAULT_FORMAT);//设置日期格式
		// Formatting the current time at second precision and parsing it back drops the
		// milliseconds; the division then gives whole seconds, narrowed to int.
		String date = df.format(new Date());
		long time = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_FORMAT);
		Date date1;
		try {
			date1 = simpleDateFormat.parse(date);
			time = date1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  (int)(time/1000);
	}

	/**
	 * 获取 unix 的秒级时间
	 * @param date 2017-12-25 21:49:23
	 */
	public static int getDateForInt(String date) {
		// A string that does not match yyyy-MM-dd HH:mm:ss prints the stack trace and returns 0.
		long time = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_FORMAT);
		Date date1;
		try {
			date1 = simpleDateFormat.parse(date);
			time = date1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  (int)(time/1000);
	}

	/**
	 * 秒级时间戳按 yyyy-MM-dd HH:mm:ss 转成字符串
	 * @param textTime 秒级时间戳
	 * @param format 未使用
	 */
	public static String minuteTimeToString(String textTime, String format) {
		try {
			Long currentTime0 = new Long(textTime);
			// The text is read as epoch seconds and multiplied by 1000; a non-numeric value throws
			// inside the try and yields an empty string.
			Date date = new Date(currentTime0 *1000);
			SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT);
			return sdf.format(date);
		} catch (Exception ignored) {

		}
		return "";
	}

	/**
	 * 毫秒级时间戳按 yyyy-MM-dd 转成字符串
	 * @param format 未使用
	 * @param currentTime "1471527510000"
	 */
	public static String msecondTimeToString(Long currentTime, String format) {
		try {
			// A null argument fails unboxing inside the try, so it also yields an empty string.
			Long currentTime0 = new Long(currentTime);
			Date date = new Date(currentTime0);
			SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
			return sdf.format(date);
		} catch (Exception ignored) {
		}
		return "";
	}

	/**
	 * 时间字符串转毫时间
	 * @param str 2017-12-25
	 */
	public static Long formatTimeToLong(String str) {
		try {
			// Parses only the leading yyyy-MM-dd part, as local midnight, and returns its epoch
			// milliseconds; any failure returns null.
			Date date = new SimpleDateFormat(YYYY_MM_DD).parse(str);
			return date.getTime();
		} catch (Exception ignored) {
		}
		return null;
	}
	/**
	 * 格式化秒数为HH小时mm分ss秒
	 * @param timeSeconds 秒数
	 */
	public static String formatSecondToTime(long timeSeconds) {
		// Splits the seconds into hours, minutes and seconds, with no day unit: 3725 gives 1, 2
		// and 5, printed as 1小时2分5秒.
		long _hour = timeSeconds / (60 * 60);
		long _min = ((timeSeconds - _hour * (60 * 60)) / 60);
		long _sec = (timeSeconds - _hour * (60 * 60) - (_min * 60));

		StringBuilder sb = new StringBuilder();
		if (_hour > 0) {
			sb.append(_hour + "小时");
		}
		if (_min > 0) {
			sb.append(_min + "分");
		}
		// Because of the length check, an input of zero prints 0秒 instead of an empty string,
		// while 3600 prints only 1小时.
		if (_sec > 0 || sb.length() == 0) {
			sb.append(_sec + "秒");
		}
		return sb.toString();
	}

	/**
	 * 获取给定日期是星期几(1-周日 ... 7-周六)
	 */
	public static int getDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, which isSaturday and isSunday
		// rely on.
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 判断给定日期是否为周六
	 */
	public static boolean isSaturday(Date date) {
		int d = getDayOfWeek(date);
		return d == 7;
	}

	/**
	 * 判断给定日期是否为周日
	 */
	public static boolean isSunday(Date date) {
		int d = getDayOfWeek(date);
		return d == 1;
	}
	/**
	 * 从日历中获取值
	 */
	public static int get(Date date, int field) {
		GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
		cal.setTime(date);
		return cal.get(field);
	}
	
	/**
	 * 从日历中获取值
	 */
	public static int get(Calendar cal, int field) {
		return cal.get(field);
	}

	/**
	 * 得到当前年份
	 */
	public static int getNowYear() {
		return getYear(new Date());
	}

	/**
	 * 得到某时间年份
	 */
	public static int getYear(Date date) {
		return getYear(date, null);
	}

	/**
	 * 得到某时间年份
	 */
	public static int getYear(Date date, TimeZone tz) {
		Calendar cal = Calendar.getInstance();
		// The zone is set before setTime, so the fields are computed for that zone; a null zone
		// keeps the default.
		if (tz != null) {
			cal.setTimeZone(tz);
		}
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * 給定一个日期型数据,返回其在这一年的星期数
	 */
	public int getWeekOfYear(Date date) {
		return getWeekOfYear(date, null);
	}

	/**
	 * 給定一个日期型数据,返回其在这一年的星期数
	 */
	public int getWeekOfYear(Date date, TimeZone tz) {
		Calendar c = Calendar.getInstance();
		if (tz != null) {
			c.setTimeZone(tz);
		}
		// Unlike the other methods this one is an instance method. Week numbering follows the
		// default locale's first day of the week and its minimal-days rule.
		c.setTimeInMillis(date.getTime());
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 得到当前日
	 */
	public static int getNowDay() {
		return getDay(new Date());
	}

	/**
	 * 得到某时间对应的日
	 */
	public static int getDay(Date date) {
		return getDay(date, null);
	}

	/**
	 * 得到某时间对应的日
	 */
	public static int getDay(Date date, TimeZone tz) {
		Calendar cal = Calendar.getInstance();
		if (tz != null) {
			cal.setTimeZone(tz);
		}
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取YYYYMMDD格式的日期[年*10000+月*100+日]
	 */
	public static int getYyyyMMdd(Date date) {
		GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
		cal.setTime(date);
		// MONTH is zero-based, hence the +1; a date on the 25th of December in year Y yields Y *
		// 10000 + 1225.
		return cal.get(Calendar.YEAR) * 100 * 100 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取YYYY格式的日期
	 */
	public static int getYyyy(Date date) {
		return getYear(date);
	}

	/**
	 * 得到本周星期一的日期
	 */
	public static Date getMondayDate() {
		Date d = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Shifts DAY_OF_WEEK so that Monday is 1, Saturday is 6 and Sunday is 0.
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayofweek < 0)
			dayofweek = 0;
		if (dayofweek == 0) {
			return addDayDate(d, -6); // 如果是星期天就取上个星期一的时间
		}
		// For a Wednesday, dayofweek is 3 and the offset is -2. The current time of day is kept,
		// not reset to midnight.
		return addDayDate(d, (1 - dayofweek));
	}

	/**
	 * 得到当前月份
	 */
	public static int getNowMonth() {
		return getMonth(new Date());
	}

	/**
	 * 得到某时间对应月份
	 */
	public static int getMonth(Date date) {
		return getMonth(date, null);
	}

	/**
	 * 得到某时间对应月份
	 */
	public static int getMonth(Date date, TimeZone tz) {
		Calendar cal = Calendar.getInstance();
		if (tz != null) {
			cal.setTimeZone(tz);
		}
		cal.setTime(date);
		// MONTH is zero-based, so adding 1 gives a value from 1 to 12.
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * 将Date格式化为yyyy-MM-dd HH:mm:ss格式的字符串
	 */
	public static String getFormatString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);
		return format.format(date);
	}

	/**
	 * 计算两个时间点之间剩余的月数 beginDate、endDate为yyyy-MM-dd格式的时间字符串
	 */
	public static int getRemainingMonths(String beginDate, String endDate) {
		int beginMonths = 0;
		int endMonths = 0;
		int remainingMonths = 0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
			Calendar c = Calendar.getInstance();
			Date beginDateFormat = simpleDateFormat.parse(beginDate);
			c.setTime(beginDateFormat);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			beginMonths = month;
			Date endDateFormat = simpleDateFormat.parse(endDate);
			c.setTime(endDateFormat);
			int year1 = c.get(Calendar.YEAR);
			int month1 = c.get(Calendar.MONTH);
			endMonths = month1;
			// Months are zero-based indices and the day of month is ignored. The result is begin
			// minus end, so an end after the begin gives a negative count. For example, a begin in
			// year Y + 1 at month index 2 and an end in year Y at month index 10 give 1 * 12 + 2 -
			// 10 = 4. A parse failure prints the stack trace and returns 0.
			if (year == year1) {
				remainingMonths = beginMonths - endMonths;
			} else {
				int years = year - year1;
				remainingMonths = years * 12 + beginMonths - endMonths;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return remainingMonths;
	}

	/**
	 * 计算两个时间点之间剩余的月数
	 */
	public static int getRemainingMonths(Date beginDate, Date endDate) {
		int beginMonths = 0;
		int endMonths = 0;
		int remainingMonths = 0;
		Calendar c = Calendar.getInstance();

		c.setTime(beginDate);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		beginMonths = month;
		c.setTime(endDate);
		int year1 = c.get(Calendar.YEAR);
		int month1 = c.get(Calendar.MONTH);
		endMonths = month1;
		// Uses the same arithmetic as the String overload; the same-year branch equals the general
		// formula with years = 0.
		if (year == year1) {
			remainingMonths = beginMonths - endMonths;
		} else {
			int years = year - year1;
			remainingMonths = years * 12 + beginMonths - endMonths;
		}
		return remainingMonths;
	}

	/**
	 * 给定日期的年龄
	 */
	public static int getAge(Date birth){
		Calendar cal=Calendar.getInstance();
		return getAge(birth, cal);
	}

	/**
	 * 给定日期的年龄,出生日期晚于日历时间时返回0
	 */
	public static int getAge(Date birth, Calendar cal) {
		// A birth date after the calendar's time skips this branch and returns 0 at the end of the
		// method.
		if (cal.getTime().before(birth)) {

		} else {

			int Y_now = cal.get(Calendar.YEAR);
			int M_now = cal.get(Calendar.MONTH);
			int D_now = cal.get(Calendar.DAY_OF_MONTH);
			// The caller's Calendar is overwritten with the birth date here, so after the call it
			// no longer holds the reference time.
			cal.setTime(birth);
			int Y_b = cal.get(Calendar.YEAR);
			int M_b = cal.get(Calendar.MONTH);
			int D_b = cal.get(Calendar.DAY_OF_MONTH);
			// Starts from the year difference plus one, then subtracts one if this year's birthday
			// has not arrived. With the reference on day 10 of month index 5 and a birth 30 years
			// earlier on day 20 of the same month, the result is 31 - 1 = 30; on or after day 20
			// it stays 31.
			int age = Y_now - Y_b + 1;
			if (M_now < M_b) {
				age = age - 1;
			} else {
				if (M_now == M_b) {
					if (D_now < D_b) {
						age = age - 1;

					}
				}
			}

			return age;
		}
		return 0;
	}

	/**
	 * 获取两个时间在年上的间隔数 开始时间 - 结束时间
	 */
	public static int yearDateDiff(Date beginTime, Date endTime) {
		if (beginTime != null && endTime != null) {
			int beginYear = get(beginTime, Calendar.YEAR);
			int endYear = get(endTime, Calendar.YEAR);
			// Only calendar years are compared, so the last day of one year and the first day of
			// the next differ by 1.
			return endYear - beginYear;

		} else {
			return 0;
		}
	}

	/**
	 * 获取两个时间在年上的间隔数 开始时间 - 结束时间
	 */
	public static int yearDateDiff(String beginTime, String endTime) {
		// The yyyy pattern reads the leading year digits and ignores what follows, so full date
		// strings are accepted. Each string is parsed twice, once for the check and once for the
		// value.
		if (beginTime != null && endTime != null && DateUtil.stringToDate(beginTime, YYYY) != null
				&& DateUtil.stringToDate(endTime, YYYY) != null) {
			Calendar cal = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			cal.setTime(DateUtil.stringToDate(beginTime, YYYY));
			cal1.setTime(DateUtil.stringToDate(endTime, YYYY));
			int beginYear = get(cal, Calendar.YEAR);
			int endYear = get(cal1, Calendar.YEAR);
			return endYear - beginYear;

		} else {
			return 0;
		}
	}

	/**
	 * 获取两个时间在天上的间隔数(不足一天按一天计)
	 */
	public static long daysDiff(Date beginTime, Date endTime) {
		long dif = endTime.getTime() - beginTime.getTime();

		// Rounds partial days up using a fixed 24-hour day: 1.5 days gives 1 + 1 = 2, and exactly
		// 2 days gives 2. For a negative difference, Java truncates toward zero and the remainder
		// is negative, so -1.5 days gives -1 + 1 = 0.
		long div = dif / DAY_MILLISECONDS;
		long mod = dif % DAY_MILLISECONDS;
		if (mod != 0) {
			div = div + 1;
		}
		return div;
	}

	/**
	 * 获取两个时间的间隔数,按天计算(不足一天按一天计)
	 */
	public static long yearsDiff(Date beginTime, Date endTime) {
		// Computes exactly as daysDiff does, so the value is a count of days.
		long dif = endTime.getTime() - beginTime.getTime();

		long div = dif / DAY_MILLISECONDS;
		long mod = dif % DAY_MILLISECONDS;
		if (mod != 0) {
			div = div + 1;
		}
		return div;
	}

	/**
	 * 根据出生日期（时间戳）计算年龄
	 * date 时间戳：如 1486345596551|1486345596
	 */
	public static String calculateYears(String date) {
		if(StringUtils.isEmpty(date)){
			return "";
		}
		// A value of "0" is treated as no birth date.
		if("0".equals(date)){
			return "";
		}
		String date1="";
		String timestamp = date;
		// A 10-character value is taken as epoch seconds and padded to milliseconds; values of
		// other lengths are read as milliseconds as they stand.
		if(date.length()==10){                 //秒级时间戳补成毫秒值
			timestamp += "000";
		}
		try {
			// A non-numeric timestamp leaves date1 empty; the parse below then fails and the
			// method returns an empty string.
			Date date2 = new Date(new Long(timestamp));//毫秒值
			SimpleDateFormat sdFormatter = new SimpleDateFormat(YYYY_MM_DD);
			date1 = sdFormatter.format(date2);
		} catch (Exception e) {

		}
		SimpleDateFormat df = new SimpleDateFormat(YYYY_MM_DD);
		Date realBirth = null;
		try {
			// Formatting and then parsing yyyy-MM-dd reduces the instant to local midnight of that
			// day.
			realBirth = df.parse(date1);
		} catch (ParseException ignored) {
		}
		if (realBirth == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		int Y_now = cal.get(Calendar.YEAR);
		int M_now = cal.get(Calendar.MONTH);
		int D_now = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(realBirth);
		int Y_b = cal.get(Calendar.YEAR);
		int M_b = cal.get(Calendar.MONTH);
		int D_b = cal.get(Calendar.DAY_OF_MONTH);
		// Uses the same year-plus-one counting as getAge, measured against the current time, with
		// no check for a birth date in the future.
		int age = Y_now - Y_b + 1;
		if (M_now < M_b) {
			age = age - 1;
		} else {
			if (M_now == M_b) {
				if (D_now < D_b) {
					age = age - 1;
				}
			}
		}
		return String.valueOf(age);
	}

	/**
	 * 格式: "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
	 */
	public static String dateToISODate(Date d) {
		// A zero-offset zone makes the literal 'Z' in YYYY_FULL_Z match the printed UTC fields; a
		// null date still gives an empty string.
		TimeZone timeZone = new SimpleTimeZone(0, "GMT");
		GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
		return DateUtil.dateToString(d, DateUtil.YYYY_FULL_Z, gregorianCalendar);
	}

	/**
	 * 获得系统默认的时区偏移量(毫秒)
	 * 差值=系统时间-ISO时间
	 */
	public static int getOffsetMillis() {
		Calendar c = new GregorianCalendar();
		TimeZone tz = c.getTimeZone();
		// Returns the offset at the current instant, so it includes daylight saving when that is
		// in effect; a zone eight hours ahead of UTC gives 28800000.
		return tz.getOffset(System.currentTimeMillis());
	}

	/**
	 * 如果 date1为空,则取date2
	 */
	public static Date getDate(Date date1, Date date2) {
		// date1 is returned whenever it is present; if both are null the result is null.
		if (date1 == null) {
			return date2;
		}
		return date1;
	}
}

/*
 * Tests helpers that use no app state: date parsing and formatting, weekday numbering, decimal
 * rounding, number-parsing fallbacks, object serialization round trips, view id generation and
 * paging a JSON array. Each assertion pairs an input with its exact expected output, so they also
 * serve as examples of the helpers' formats.
 */
package com.telrenor.sts.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PureHelpersTest {

    @Test
    public void datesParseAndWeekdaysCountFromMonday() {
        assertEquals("2017-12-25 21:49:23", DateUtil.dateToString(DateUtil.stringToCommonDate("2017-12-25 21:49:23")));
        // A slash date with no time of day comes back at midnight.
        assertEquals("2017-12-25 00:00:00", DateUtil.dateToString(DateUtil.stringToCommonDate("2017/12/25")));
        // A string of digits is read as epoch milliseconds.
        assertEquals(1486345596551L, DateUtil.stringToCommonDate("1486345596551").getTime());
        // Unparseable text gives null rather than an exception.
        assertNull(DateUtil.stringToCommonDate("明天"));
        assertNull(DateUtil.stringToDate("8点", "HH:mm"));
        assertEquals("", DateUtil.calculateYears("未知"));
        // 3725 s = 3600 + 120 + 5, shown as 1 hour, 2 minutes, 5 seconds.
        assertEquals("1小时2分5秒", DateUtil.formatSecondToTime(3725));
        assertEquals("0秒", DateUtil.formatSecondToTime(0));
        // 90,061,001 ms = 86,400,000 + 3,600,000 + 60,000 + 1,000 + 1: one of each unit.
        assertEquals("1天1小时1分1秒1毫秒", DateUtil.formatTime(90061001));

        // Repeated under two locales so the weekday index is shown not to depend on the locale's
        // calendar settings.
        for (Locale locale : new Locale[]{Locale.CHINA, Locale.GERMANY}) {
            Calendar day = Calendar.getInstance(locale);
            // 2 June 2024 is a Sunday, 3 June a Monday and 8 June a Saturday.
            day.set(2024, Calendar.JUNE, 2);
            assertEquals("星期日", TimeUtils.getWeekStr(TimeUtils.getWeedDayIndex(day)));
            day.set(2024, Calendar.JUNE, 3);
            assertEquals(1, TimeUtils.getWeedDayIndex(day));
            day.set(2024, Calendar.JUNE, 8);
            assertEquals(6, TimeUtils.getWeedDayIndex(day));
        }
    }

    @Test
    public void numbersRoundAndFallBack() {
        // 1.005 rounds half up to 1.01 as an exact decimal, with no binary rounding error.
        assertEquals("1.01", BigDecimalUtils.get2Num("1.005").toString());
        assertEquals("3", BigDecimalUtils.getNumString("2.5"));
        // Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
        assertEquals("-3", BigDecimalUtils.getNumString("-2.5"));
        // Non-digit prefixes are dropped and 12.345 rounds to 12.35; text with no number falls
        // back to "0.00".
        assertEquals("12.35", BigDecimalUtils.getNum2String("¥12.345"));
        assertEquals("0.00", BigDecimalUtils.getNum2String("abc"));
        // 0.125 to two places gives 0.12, so this path does not round half up as get2Num does.
        assertEquals("0.12", BigDecimalUtils.mulStr("0.125", "1", 2));
        assertEquals("0.33", BigDecimalUtils.div("1", "3", 2));
        // Division by zero gives "0" instead of throwing.
        assertEquals("0", BigDecimalUtils.div("1", "0", 2));
        // A zero delta demands exactly 0.1, which plain double subtraction of 0.3 - 0.2 would not
        // give.
        assertEquals(0.1, BigDecimalUtils.sub(0.3, 0.2), 0);

        assertEquals(Long.valueOf(12), NumberUtils.parseLong("12"));
        // A leading space is not trimmed; the value falls back to 0.
        assertEquals(Long.valueOf(0), NumberUtils.parseLong(" 5"));
        // 2147483648 is one past Integer.MAX_VALUE, so it overflows and the default 7 comes back.
        assertEquals(Integer.valueOf(7), NumberUtils.parseInteger("2147483648", 7));
        assertEquals(Integer.valueOf(7), NumberUtils.parseInteger(null, 7));
    }

    @Test
    public void objectsRoundTripAndIdsWrapAboveZero() throws Exception {
        HashMap<String, Object> state = new HashMap<>();
        state.put("equipment_id", 1001);
        state.put("apps", new ArrayList<>(Arrays.asList("com.android.camera2", "com.example.game")));
        assertEquals(state, ObjectUtils.stringToObjectS(ObjectUtils.objectToString(state)));
        // A plain Object is not Serializable, so it gives null.
        assertNull(ObjectUtils.objectToString(new Object()));
        assertNull(ObjectUtils.stringToObjectS("bm90IGFuIG9iamVjdA=="));

        int id = IdUtils.generateViewId();
        assertTrue(id > 0);
        assertEquals(id + 1, IdUtils.generateViewId());
        Field next = IdUtils.class.getDeclaredField("sNextGeneratedId");
        next.setAccessible(true);
        ((AtomicInteger) next.get(null)).set(0x00FFFFFF);
        assertEquals(0x00FFFFFF, IdUtils.generateViewId());
        assertEquals(1, IdUtils.generateViewId());
    }

    @Test
    public void aFullPageMeansMore() throws Exception {
        JSONArray page = new JSONArray();
        for (int i = 0; i < 10; i++) {
            page.put(new JSONObject().put("id", i));
        }
        List<Integer> ids = new ArrayList<>();
        // A page exactly as long as the page size returns true, meaning more may follow; the
        // callback runs once per element.
        assertTrue(Utils.JSonArray(page, 10, (json, position) -> ids.add(json.optInt("id"))));
        assertEquals(10, ids.size());
        page.remove(9);
        // Nine of ten returns false; the callback still runs, so ids grows from 10 to 19.
        assertFalse(Utils.JSonArray(page, 10, (json, position) -> ids.add(position)));
        assertEquals(19, ids.size());
        assertFalse(Utils.JSonArray(null, 10, (json, position) -> ids.add(position)));
    }
}

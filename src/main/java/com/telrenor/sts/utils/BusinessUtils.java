/*
 * Checks whether the current moment lies inside one of today's time windows and, if so, shows a
 * countdown. calculateTime walks a JSON array of entries holding week, startTime and endTime. It
 * stops at the first entry for today whose window contains now. It then asks the ActionInterface
 * whether to act before hiding the disable-app window and showing the floating window with the
 * seconds left.
 */
package com.telrenor.sts.utils;

import android.content.Context;

import com.telrenor.sts.interfaces.ActionInterface;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessUtils {

    /**
     * 计算时间段内的剩余时间
     *
     * @param context
     * @param jsonArray
     * @param actionInterface
     */
    public static void calculateTime(Context context, JSONArray jsonArray, ActionInterface actionInterface) {
        // A null or empty array does nothing; entries that are not objects are skipped by the null
        // check below.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    int currentWeek = TimeUtils.getWeedDayIndex(Calendar.getInstance());
                    // The weekday index is compared as text against "week", so entries must use
                    // the same numbering that TimeUtils.getWeedDayIndex returns.
                    if (jsonObject.optString("week").equals("" + currentWeek)) {
                        String startTimeStr = jsonObject.optString("startTime");
                        String endTimeStr = jsonObject.optString("endTime");
                        Date startDate = DateUtil.stringToDate(startTimeStr, "HH:mm");
                        Date endDate = DateUtil.stringToDate(endTimeStr, "HH:mm");
                        if (startDate != null && endDate != null) {
                            // Now is formatted and reparsed with DateUtil.TIME_FORMAT, keeping
                            // only that format's fields, just as the bounds keep only what "HH:mm"
                            // parsing gives; the comparison relies on both landing on the same
                            // base date.
                            String currentTimeStr = DateUtil.dateToString(new Date(), DateUtil.TIME_FORMAT);
                            Date currentDate = DateUtil.stringToDate(currentTimeStr, DateUtil.TIME_FORMAT);
                            long currentTime = currentDate.getTime();
                            // Both ends are inclusive; a window from 08:00 to 09:30 checked at
                            // 09:00 leaves 1800 seconds.
                            if (startDate.getTime() <= currentTime && currentTime <= endDate.getTime()) {
                                long remainingTimeSeconds = (endDate.getTime() - currentTime) / 1000;
                                if (actionInterface.isAction(true)) {
                                    FloatingWindowDisableAppUtils.getInstance(context).hideFloatWindow();
                                    FloatingWindowUtils.getInstance(context).showFloatingWindow("" + remainingTimeSeconds, "", "device manage");
                                }
                                // Returns after the first matching window whether or not the
                                // action was allowed, so later overlapping entries are never
                                // checked.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

}

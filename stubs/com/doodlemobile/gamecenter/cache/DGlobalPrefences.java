// Stand-in for the publisher's platform SDK cache: the daily bonus. Days are whole days of the
// seconds given; the last claim day and the run of days in a row are kept in the preferences of
// the activity that Platform.onCreate was given.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.Platform;

public class DGlobalPrefences {
    private static final long DAY = 24 * 60 * 60;
    private static final String LAST_DAY = "bonusDay";
    private static final String COUNT = "bonusCount";

    public static long serverTime;

    private static SharedPreferences prefs() {
        return Platform.getActivity().getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
    }

    public static void SetBonusDay(long time) {
        SharedPreferences prefs = prefs();
        long day = time / DAY;
        long last = prefs.getLong(LAST_DAY, -1);
        if (last == day) {
            return;
        }
        int count = last == day - 1 ? prefs.getInt(COUNT, 0) + 1 : 1;
        prefs.edit().putLong(LAST_DAY, day).putInt(COUNT, count).commit();
    }

    public static int GetBonusDayCount(long time) {
        SharedPreferences prefs = prefs();
        long day = time / DAY;
        long last = prefs.getLong(LAST_DAY, -1);
        return last == day || last == day - 1 ? prefs.getInt(COUNT, 0) : 0;
    }

    public static int GetBonusAlreadyGet() {
        return prefs().getLong(LAST_DAY, -1) == serverTime / DAY ? 1 : 0;
    }
}

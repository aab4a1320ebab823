/*
 * Converts a weekday repeat pattern between its seven-character string, a list of "1"/"0" strings,
 * and readable day names. The list form is what the other two methods take, so a string goes
 * through getWeekCharNumber first.
 */
package com.galteLix.app.tool;

import android.content.Context;

import com.galteLix.app.R;

import java.util.ArrayList;

/**
 * Weekday repeat lists: seven "1"/"0" entries, Monday first (the order of R.array.week_array and
 * of the characters of Utils.getBinaryStrFromByte).
 */
public class StringUtils {

    /**
     * The first seven characters of a repeat string as the list; missing days are "0", so "" gives
     * seven "0".
     */
    public static ArrayList<String> getWeekCharNumber(String str) {
        ArrayList<String> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            // Any character other than '1' counts as off, and characters past the seventh are
            // dropped: "11x" gives 1,1,0,0,0,0,0.
            list.add(str != null && i < str.length() && str.charAt(i) == '1' ? "1" : "0");
        }
        return list;
    }

    /**
     * The list joined back into its string, e.g. "1000001".
     */
    public static String copyStringArray(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        // A null list throws NullPointerException; entries are joined as they stand, without
        // checking that they are "1" or "0".
        for (String s : list) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * The names of the chosen days, or "only once" when none is chosen.
     */
    public static String getRepeatData(Context context, ArrayList<String> list) {
        String[] weeks = context.getResources().getStringArray(R.array.week_array);
        StringBuilder sb = new StringBuilder();
        // The loop stops at the shorter of the list and the name array, so extra entries on either
        // side are ignored.
        for (int i = 0; i < list.size() && i < weeks.length; i++) {
            if ("1".equals(list.get(i))) {
                // Chosen names are separated by single spaces, with none before the first.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(weeks[i]);
            }
        }
        return sb.length() == 0 ? context.getString(R.string.only_once) : sb.toString();
    }
}

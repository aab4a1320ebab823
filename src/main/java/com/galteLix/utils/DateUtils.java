/*
 * Converts between epoch seconds, Date and formatted text with SimpleDateFormat and Calendar in
 * the default time zone and locale. Every formatter and calendar is created per call, so the
 * static methods share no state; seconds are multiplied by 1000 on the way in and divided by 1000
 * on the way out.
 */
package com.galteLix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Every "millis" value here is epoch SECONDS (the database and the band count in
 * seconds), read and written in the phone's time zone. Unparsable text gives 0.
 */
public class DateUtils {

    /**
     * Formats epoch seconds with the pattern.
     */
    public static String seconds2Time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * "yyyy-MM-dd" of the date.
     */
    public static String getCurrentDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the date.
     */
    public static String getCurrentTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * A duration in seconds as "HH:mm:ss"; the hours are not wrapped at 24.
     */
    public static String getTime(int seconds) {
        // Example: 3725 gives "01:02:05"; 90000 gives "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The day start (local midnight, in seconds) of the "yyyy-MM-dd" at the start of the text;
     * whatever follows the date, e.g. a time, is ignored.
     */
    public static long string2Seconds(String date) {
        return string2Seconds(date, "yyyy-MM-dd");
    }

    /**
     * Parses the text with the pattern, in seconds.
     */
    public static long string2Seconds(String date, String pattern) {
        try {
            // Integer division drops the milliseconds; a null text or pattern throws
            // NullPointerException, which, like a parse error, gives 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", in seconds.
     */
    public static long string2SecondsTimes(String time) {
        return string2Seconds(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Today moved by the given number of days (negative for the past), formatted with the pattern.
     */
    public static String getOldDate(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so moving back one day from a month's first
        // day gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The date (read with the pattern) moved by the given number of days, formatted with the pattern.
     */
    public static String getOldDate(int days, String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Text that can't be parsed starts from second 0, so the result is counted from the epoch
        // day in the local zone.
        calendar.setTimeInMillis(string2Seconds(date, pattern) * 1000L);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static int getYear(long seconds) {
        return get(seconds, Calendar.YEAR);
    }

    /**
     * Month of the year, 1 to 12.
     */
    public static int getMonth(long seconds) {
        // Calendar.MONTH counts from 0, hence the + 1.
        return get(seconds, Calendar.MONTH) + 1;
    }

    public static int getDay(long seconds) {
        return get(seconds, Calendar.DAY_OF_MONTH);
    }

    private static int get(long seconds, int field) {
        Calendar calendar = Calendar.getInstance();
        // A fresh default-zone Calendar on each call; the seconds become milliseconds here.
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar.get(field);
    }
}

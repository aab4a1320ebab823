// Stand-in for the CalendarView library (com.haibin.calendarview, not on Maven Central): a day,
// optionally marked with a scheme (text and colour).
package com.haibin.calendarview;

/**
 * This stub has no equals, so two objects for the same day are not equal, unlike the library's
 * Calendar, which compares year, month and day.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1..12 */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day + (scheme == null ? "" : " [" + scheme + "]");
    }
}

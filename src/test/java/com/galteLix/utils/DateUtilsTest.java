package com.galteLix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

/**
 * Day keys and times are epoch seconds in the phone's zone (pinned here to one with summer time).
 */
public class DateUtilsTest {
    private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    private TimeZone mDefault;

    @Before
    public void setUp() {
        mDefault = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    private static long seconds(int y, int mo, int d, int h, int mi, int s) {
        return LocalDateTime.of(y, mo, d, h, mi, s).atZone(ZONE).toEpochSecond();
    }

    @Test
    public void string2SecondsIsTheLocalDayStartOfTheDatePrefix() {
        long dayStart = LocalDate.of(2021, 10, 31).atStartOfDay(ZONE).toEpochSecond();
        assertEquals(dayStart, DateUtils.string2Seconds("2021-10-31"));
        assertEquals(dayStart, DateUtils.string2Seconds("2021-10-31 23:59:59"));
        assertEquals(dayStart, DateUtils.string2Seconds("2021-10-31", "yyyy-MM-dd"));
        // the band parsers build unpadded dates
        assertEquals(LocalDate.of(2021, 3, 5).atStartOfDay(ZONE).toEpochSecond(), DateUtils.string2Seconds("2021-3-5 00:00:00"));
    }

    @Test
    public void timesParseAndFormatInSeconds() {
        long t = seconds(2021, 10, 31, 12, 30, 5);
        assertEquals(t, DateUtils.string2SecondsTimes("2021-10-31 12:30:05"));
        assertEquals(seconds(2021, 3, 5, 7, 8, 9), DateUtils.string2SecondsTimes("2021-3-5 7:8:9"));
        assertEquals("2021-10-31 12:30:05", DateUtils.seconds2Time(t, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("10/31", DateUtils.seconds2Time(DateUtils.string2Seconds("2021-10-31"), "MM/dd"));
        assertEquals(t, DateUtils.string2Seconds("2021-10-31 12:30:05", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void calendarFieldsComeFromSeconds() {
        long t = seconds(2024, 1, 9, 0, 0, 1);
        assertEquals(2024, DateUtils.getYear(t));
        assertEquals(1, DateUtils.getMonth(t));
        assertEquals(9, DateUtils.getDay(t));
    }

    @Test
    public void oldDateMovesByWholeDays() {
        assertEquals("2024-02-29", DateUtils.getOldDate(-1, "2024-03-01", "yyyy-MM-dd"));
        assertEquals(LocalDate.now(ZONE).minusDays(7).toString(), DateUtils.getOldDate(-7, "yyyy-MM-dd"));
    }

    @Test
    public void getTimeSplitsSecondsIntoHoursMinutesSeconds() {
        assertEquals("07:05:09", DateUtils.getTime(7 * 3600 + 5 * 60 + 9));
        assertEquals("25:00:00", DateUtils.getTime(25 * 3600));
    }
}

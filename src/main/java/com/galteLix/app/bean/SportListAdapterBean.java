/*
 * Wraps one row of the sport history list, and the constructor used decides which fields are
 * filled.
 */
package com.galteLix.app.bean;

import com.galteLix.app.bean.dao.SportDetailData;

/**
 * A row of the sport history list: type 0 the empty placeholder, 1 a month header with the month's
 * total distance, 2 one sport of that month.
 */
public class SportListAdapterBean {

    private int type;
    private int month;
    private double distance;
    private SportDetailData sportDetailData;

    /**
     * Used for sport rows; distance stays 0.0.
     */
    public SportListAdapterBean(int type, int month, SportDetailData sportDetailData) {
        this.type = type;
        this.month = month;
        this.sportDetailData = sportDetailData;
    }

    /**
     * Used for header rows; sportDetailData stays null here. A call such as (1, 5, 3) with all
     * ints resolves to this constructor, because 5 widens to double and 3 cannot be a
     * SportDetailData.
     */
    public SportListAdapterBean(int type, double distance, int month) {
        this.type = type;
        this.distance = distance;
        this.month = month;
    }

    public int getType() {
        return type;
    }

    public int getMonth() {
        return month;
    }

    public double getDistance() {
        return distance;
    }

    public SportDetailData getSportDetailData() {
        return sportDetailData;
    }
}

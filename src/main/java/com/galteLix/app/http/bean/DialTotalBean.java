/*
 * One page of market dials; comparing the rows loaded so far with total tells whether more pages
 * remain.
 */
package com.galteLix.app.http.bean;

import java.util.List;

/**
 * One page of the dial market (firmware/face): its rows and the number of dials in all pages.
 */
public class DialTotalBean {
    private List<DialBean> rows;
    private int total;

    public List<DialBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}

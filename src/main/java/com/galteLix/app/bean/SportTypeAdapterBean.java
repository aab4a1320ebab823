/*
 * Pairs a sport type label, fixed when the object is built, with a checked flag that the filter
 * dialog can flip through setChecked.
 */
package com.galteLix.app.bean;

/**
 * A sport type label in the history filter dialog, checked when it is the selected filter.
 */
public class SportTypeAdapterBean {

    private boolean checked;
    private String type;

    public SportTypeAdapterBean(boolean checked, String type) {
        this.checked = checked;
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getType() {
        return type;
    }
}

// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not on Maven Central):
// collects the look of an options picker dialog and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    /**
     * The library leaves its button texts unset by default and falls back to its own string
     * resources; this stub fixes them to English words.
     */
    public String submitText = "OK";
    public String cancelText = "Cancel";
    public int contentTextSize = 18;
    public int dividerColor = 0xFFD5D5D5;
    public int selectOption;
    public int bgColor = Color.WHITE;
    public int titleBgColor = 0xFFF5F5F5;
    public int titleColor = Color.BLACK;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int outSideColor = 0x60000000;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    /** Row text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    /** Row shown first; out of range (e.g. -1) shows the first row. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        selectOption = option1;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    /** Linked columns reset to their first row when an upper column turns; one column: no effect. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    /** Unit labels beside the rows; this picker shows none. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** Colour over the screen behind the dialog; its alpha dims it. */
    public OptionsPickerBuilder setOutSideColor(int color) {
        outSideColor = color;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}

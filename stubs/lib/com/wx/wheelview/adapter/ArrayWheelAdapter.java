// Stand-in for the wheel adapter of the WheelView library (com.wx.wheelview, not on Maven Central):
// shows each item of the wheel's data as its text.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter {

    public ArrayWheelAdapter(Context context) {
    }

    public CharSequence getText(Object item) {
        return String.valueOf(item);
    }
}

// Stand-in for Google Fit's Value (play-services-fitness): one field value of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int mFormat;
    private final Number mValue;

    Value(int format, Number value) {
        mFormat = format;
        mValue = value;
    }

    public int asInt() {
        if (mFormat != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        return mValue.intValue();
    }

    public float asFloat() {
        if (mFormat != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return mValue.floatValue();
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}

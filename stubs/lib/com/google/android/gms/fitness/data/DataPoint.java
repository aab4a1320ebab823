// Stand-in for Google Fit's DataPoint (play-services-fitness): one value over a time interval
// (or at an instant) of a data source.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource mDataSource;
    /**
     * A point holds a single field and value in this stub, unlike Google Fit's DataPoint, which
     * keeps a value for each field of its data type.
     */
    private final Field mField;
    private final Value mValue;
    private final long mStartNanos;
    private final long mEndNanos;

    private DataPoint(Builder builder) {
        mDataSource = builder.mDataSource;
        mField = builder.mField;
        mValue = builder.mValue;
        mStartNanos = builder.mStartNanos;
        mEndNanos = builder.mEndNanos;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public DataType getDataType() {
        return mDataSource.getDataType();
    }

    public Value getValue(Field field) {
        if (field != mField) {
            throw new IllegalArgumentException(field + " is not set on this point");
        }
        return mValue;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(mEndNanos, TimeUnit.NANOSECONDS);
    }

    @Override
    public String toString() {
        return getDataType() + "{" + mField + "=" + mValue + " [" + mStartNanos + ", " + mEndNanos + "]ns}";
    }

    public static final class Builder {
        private final DataSource mDataSource;
        private Field mField;
        private Value mValue;
        private long mStartNanos = -1;
        private long mEndNanos = -1;

        private Builder(DataSource dataSource) {
            mDataSource = dataSource;
        }

        public Builder setField(Field field, int value) {
            return set(field, Field.FORMAT_INT32, value);
        }

        public Builder setField(Field field, float value) {
            return set(field, Field.FORMAT_FLOAT, value);
        }

        private Builder set(Field field, int format, Number value) {
            if (!mDataSource.getDataType().hasField(field) || field.getFormat() != format) {
                throw new IllegalArgumentException(field + " does not take this value in " + mDataSource.getDataType());
            }
            mField = field;
            mValue = new Value(format, value);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            mStartNanos = unit.toNanos(startTime);
            mEndNanos = unit.toNanos(endTime);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            return setTimeInterval(timestamp, timestamp, unit);
        }

        public DataPoint build() {
            if (mValue == null || mStartNanos < 0 || mEndNanos < mStartNanos) {
                throw new IllegalStateException("Data point needs a value and a valid time");
            }
            return new DataPoint(this);
        }
    }
}

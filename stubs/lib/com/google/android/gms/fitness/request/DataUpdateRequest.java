// Stand-in for Google Fit's DataUpdateRequest (play-services-fitness): a data set that replaces
// what its stream holds inside a time interval.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

public class DataUpdateRequest {
    private final DataSet mDataSet;
    private final long mStartMillis;
    private final long mEndMillis;

    private DataUpdateRequest(Builder builder) {
        mDataSet = builder.mDataSet;
        mStartMillis = builder.mStartMillis;
        mEndMillis = builder.mEndMillis;
    }

    public DataSet getDataSet() {
        return mDataSet;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private DataSet mDataSet;
        private long mStartMillis;
        private long mEndMillis;

        public Builder setDataSet(DataSet dataSet) {
            mDataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            mStartMillis = unit.toMillis(startTime);
            mEndMillis = unit.toMillis(endTime);
            return this;
        }

        public DataUpdateRequest build() {
            // This stub does not check that the data set's points lie inside the interval, unlike
            // Google Fit, whose build throws for a point outside it.
            if (mDataSet == null || mStartMillis <= 0 || mEndMillis < mStartMillis) {
                throw new IllegalStateException("Update request needs a data set and a valid interval");
            }
            return new DataUpdateRequest(this);
        }
    }
}

// Stand-in for Google Fit's DataSet (play-services-fitness): points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints;

    private DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        mDataSource = dataSource;
        mDataPoints = Collections.unmodifiableList(dataPoints);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }

    public static final class Builder {
        private final DataSource mDataSource;
        private final List<DataPoint> mDataPoints = new ArrayList<>();

        private Builder(DataSource dataSource) {
            mDataSource = dataSource;
        }

        public Builder add(DataPoint dataPoint) {
            // This stub compares data sources by identity, since its DataSource has no equals,
            // unlike Google Fit, which accepts a point from an equal data source.
            if (dataPoint.getDataSource() != mDataSource) {
                throw new IllegalArgumentException("Data point is from another data source");
            }
            mDataPoints.add(dataPoint);
            return this;
        }

        public DataSet build() {
            return new DataSet(mDataSource, new ArrayList<>(mDataPoints));
        }
    }
}

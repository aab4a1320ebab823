// Stand-in for Google Fit's DataSource (play-services-fitness): names the stream data is written to.
package com.google.android.gms.fitness.data;

/**
 * This stub has no equals, so two sources built alike are not equal, unlike Google Fit's
 * DataSource, which compares equal by stream identifier.
 */
public class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String mPackageName;
    private final DataType mDataType;
    private final int mType;
    private final String mStreamName;

    private DataSource(Builder builder) {
        mPackageName = builder.mPackageName;
        mDataType = builder.mDataType;
        mType = builder.mType;
        mStreamName = builder.mStreamName;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public String getStreamIdentifier() {
        return (mType == TYPE_RAW ? "raw" : "derived") + ":" + mDataType.getName() + ":"
                + mPackageName + ":" + mStreamName;
    }

    @Override
    public String toString() {
        return getStreamIdentifier();
    }

    public static final class Builder {
        private String mPackageName = "";
        private DataType mDataType;
        private int mType = -1;
        private String mStreamName = "";

        public Builder setAppPackageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            mStreamName = streamName;
            return this;
        }

        public DataSource build() {
            if (mDataType == null || mType < 0) {
                throw new IllegalStateException("Must set data type and type");
            }
            return new DataSource(this);
        }
    }
}

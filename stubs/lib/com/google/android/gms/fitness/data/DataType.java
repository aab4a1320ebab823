// Stand-in for Google Fit's DataType (play-services-fitness): the types this app writes.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitnessOptions;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location", Field.FIELD_DISTANCE);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "heart_rate", Field.FIELD_BPM);
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment", "sleep", Field.FIELD_SLEEP_SEGMENT_TYPE);

    private final String mName;
    private final String mScopeArea;
    /**
     * A type holds one field in this stub, unlike Google Fit's DataType, which keeps a list of
     * fields.
     */
    private final Field mField;

    private DataType(String name, String scopeArea, Field field) {
        mName = name;
        mScopeArea = scopeArea;
        mField = field;
    }

    public String getName() {
        return mName;
    }

    /** The OAuth scope that grants the access (FitnessOptions.ACCESS_READ / ACCESS_WRITE). */
    public Scope getScope(int access) {
        return new Scope("https://www.googleapis.com/auth/fitness." + mScopeArea
                + (access == FitnessOptions.ACCESS_WRITE ? ".write" : ".read"));
    }

    boolean hasField(Field field) {
        return mField == field;
    }

    @Override
    public String toString() {
        return mName;
    }
}

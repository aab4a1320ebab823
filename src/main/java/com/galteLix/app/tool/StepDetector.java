/*
 * Turns raw accelerometer events into step callbacks using a two-threshold swing detector: a
 * reading below LOW arms it, and a later reading above HIGH fires it. The armed flag and the last
 * step time persist across events, so one instance must receive the same sensor's events in order.
 * Steps are reported one at a time through the listener, and no count is kept here.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts steps from the accelerometer where the phone has no step sensor: a step is a swing of
 * the acceleration's magnitude from below LOW up above HIGH (m/s^2, gravity is about 9.8), at
 * most one per MIN_INTERVAL ms.
 */
public class StepDetector implements SensorEventListener {

    private static final float LOW = 9.0f;
    private static final float HIGH = 11.0f;
    private static final long MIN_INTERVAL = 250;

    private OnSensorChangeListener mListener;
    /**
     * Set by a dip below LOW and cleared by the next peak above HIGH, so each peak needs a new
     * dip.
     */
    private boolean mArmed;
    private long mLastStepTime;

    public StepDetector(Context context) {
    }

    public void setOnSensorChangeListener(OnSensorChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Readings between LOW and HIGH change nothing: 8.5 arms the detector, 10.0 is ignored,
        // and 11.5 fires a step.
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (magnitude < LOW) {
            mArmed = true;
        } else if (magnitude > HIGH && mArmed) {
            mArmed = false;
            long now = System.currentTimeMillis();
            // A peak within MIN_INTERVAL ms of the last step has already cleared mArmed, so it is
            // dropped, and the next step needs another dip.
            if (now - mLastStepTime >= MIN_INTERVAL) {
                mLastStepTime = now;
                if (mListener != null) {
                    mListener.onStepsListenerChange();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnSensorChangeListener {
        void onStepsListenerChange();
    }
}

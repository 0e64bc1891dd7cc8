package com.c3733.sdk.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer for the phone being turned face down and back up, and tells the one
 * callback (the float ball, which comes back after a hide).
 */
public final class TurnOverManager implements SensorEventListener {

    /**
     * Gravity along the screen's normal past which the phone counts as lying face up or down
     * (m/s², of 9.8).
     */
    private static final float FLAT = 7.0f;

    private static final TurnOverManager instance = new TurnOverManager();

    /**
     * The one listener; a new owner replaces the old one.
     */
    public TurnOverCallback callback;

    private SensorManager sensorManager;
    private boolean faceDown;

    public static TurnOverManager getInstance() {
        return instance;
    }

    /**
     * Starts watching; does nothing when already watching or when the device has no accelerometer.
     */
    public void start(Context context) {
        if (sensorManager != null) {
            return;
        }
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        faceDown = false;
        sensorManager = manager;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (z < -FLAT) {
            faceDown = true;
        } else if (z > FLAT && faceDown) {
            // Face up again after lying face down: one turn-over.
            faceDown = false;
            if (callback != null) {
                callback.toggleFloatVisibility();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

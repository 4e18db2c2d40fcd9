/*
 * Detects shakes from the accelerometer and reports them to an OnShakeListener. The constructor
 * registers for accelerometer events at game rate, and delivery continues until unregisterSensor
 * is called. Each event arriving at least 50 ms after the previously processed one is compared
 * with the stored x, y, z readings. onShake fires when the scaled change reaches the threshold.
 */
package com.cyvonex.dinotv.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    public Context context;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public OnShakeListener shakeListener;

    public long lastShakeTime;
    public float lastX, lastY, lastZ;

    public final int shakeThreshold = 5000;
    public final int shakeInterval = 50;

    public SensorManagerHelper(Context context) {
        this.context = context;
        registerSensor();
    }

    public void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager!=null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if(accelerometer!=null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime-lastShakeTime;
        if(intervalTime < shakeInterval) {
            return;
        }
        // The time is updated on every processed event, not only on shakes, so the 50 ms gap
        // throttles sampling.
        lastShakeTime = currentTime;

        float sensorX = event.values[0];
        float sensorY = event.values[1];
        float sensorZ = event.values[2];

        float deltaX = sensorX - lastX;
        float deltaY = sensorY - lastY;
        float deltaZ = sensorZ - lastZ;

        lastX = sensorX;
        lastY = sensorY;
        lastZ = sensorZ;

        // The distance between readings is divided by the elapsed milliseconds and multiplied by
        // 10000. A change of (3,4,0) over 100 ms gives 5/100*10000 = 500, below 5000. At 50 ms the
        // readings must move by at least 25 to fire.
        double speed = Math.sqrt(deltaX*deltaX + deltaY*deltaY + deltaZ*deltaZ)/intervalTime*10000;
        if(speed >= shakeThreshold && shakeListener != null) {
            shakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void setOnShakeListener(OnShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }


    public interface OnShakeListener {
        void onShake();
    }
}

/*
 * Records gyroscope rotation as text samples: start registers for events, each event with enough
 * Z-axis rotation integrates the three rates into running angles and appends one sample, and
 * listening stops itself after 49 samples. getSampleString serializes the list; stop clears it and
 * unregisters. The list is static and shared, while counters and angles belong to the instance
 * getInstance hands out.
 */
package app.captcha.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.captcha.ui.TouchTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GyroSampler implements SensorEventListener {
    public static volatile GyroSampler instance;
    /**
     * Each entry is a string like "[12, -3, 45, 20]": X, Y and Z angles in whole degrees, then the
     * interval in milliseconds.
     */
    public static final List<Object> samples = new ArrayList<Object>();
    public SensorManager sensorManager;
    public boolean hasGyro = false;
    /**
     * Nanosecond timestamp of the previous gyroscope event; 0 marks that no event has been seen
     * since start.
     */
    public long lastTimestamp;
    public final float[] angles = new float[3];
    public int sampleCount;

    public GyroSampler(Context ctx) {
        // hasGyro is set when any listed sensor is a gyroscope; without one, start registers
        // nothing and getSampleString returns null.
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < deviceSensors.size(); i++) {
            Sensor sensor = deviceSensors.get(i);
            if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                hasGyro = true;
            }
        }
    }

    public static GyroSampler getInstance(Context ctx) {
        if (instance == null) {
            // Double-checked locking on the volatile field, so concurrent first calls build one
            // instance; the Context of later calls is ignored.
            synchronized (TouchTracker.class) {
                if (instance == null) {
                    instance = new GyroSampler(ctx);
                }
            }
        }
        return instance;
    }

    public String getSampleString() {
        if (!hasGyro) return null;
        if (samples.size() == 0) {
            // An empty list gets a zero sample so the result is "[[0, 0, 0, 0]]" rather than "[]";
            // that sample stays in the list until stop.
            samples.add(0, zeroSample());
            return samples.toString();
        } else {
            return samples.toString();
        }
    }

    private String zeroSample() {
        List<Object> batch = new ArrayList<Object>();
        batch.clear();
        batch.add(0);
        batch.add(0);
        batch.add(0);
        batch.add(0);
        return batch.toString();
    }

    public void stop() {
        samples.clear();
        if (hasGyro) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        if (lastTimestamp != 0) {
            // Only events turning faster than 0.15 rad/s around Z are integrated; slower ones
            // still advance lastTimestamp, so their time is not added to the next sample.
            if (event.values[2] > 0.15 || event.values[2] < -0.15) {
                // Converts nanoseconds to seconds; events 20,000,000 ns apart give dT=0.02, and a
                // Z rate of 0.5 rad/s adds 0.01 rad, about 0.57 degrees, which rounds to 1.
                final float dT = (event.timestamp - lastTimestamp) * 0.000000001f;
                angles[0] += event.values[0] * dT;
                angles[1] += event.values[1] * dT;
                angles[2] += event.values[2] * dT;
                float angleX = (float) Math.toDegrees(angles[0]);
                float angleY = (float) Math.toDegrees(angles[1]);
                float angleZ = (float) Math.toDegrees(angles[2]);
                List<Object> batch = new ArrayList<Object>();
                batch.clear();
                batch.add(new BigDecimal(angleX).setScale(0, BigDecimal.ROUND_HALF_UP));
                batch.add(new BigDecimal(angleY).setScale(0, BigDecimal.ROUND_HALF_UP));
                batch.add(new BigDecimal(angleZ).setScale(0, BigDecimal.ROUND_HALF_UP));
                // dT*1000 is the interval in milliseconds, 20 in the example above.
                batch.add(new BigDecimal(dT * 1000).setScale(0, BigDecimal.ROUND_HALF_UP));
                final String sample = batch.toString();
                samples.add(sample);
                sampleCount++;
            }
            // Checked after every gyroscope event, so listening stops once the 49th sample is
            // recorded.
            if (sampleCount > 48 && hasGyro) {
                sensorManager.unregisterListener(this);
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void start() {
        // The count, the accumulated angles and lastTimestamp reset for each run.
        sampleCount = 0;
        lastTimestamp = 0;
        angles[0] = 0;
        angles[1] = 0;
        angles[2] = 0;
        if (hasGyro) {
            Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroSensor != null) {
                // Delay 2 is SensorManager.SENSOR_DELAY_UI.
                sensorManager.registerListener(this, gyroSensor, 2);
            }
        }
    }
}

/*
 * Declares a capability giving three-axis acceleration samples, each axis readable with or without
 * gravity and stamped in nanoseconds. Samples go to registered listeners or are fetched with
 * getAccelerometerData.
 */
package com.ralrevio.connector.capabilities;

/**
 * Acceleration on three axes, with and without gravity.
 */
public interface Accelerometer extends Capability {

    public interface Data extends Capability.Data {

        public float getAccelerationX(boolean withGravity);

        public float getAccelerationY(boolean withGravity);

        public float getAccelerationZ(boolean withGravity);

        public long getTimeNs();
    }

    public interface Listener {
        public void onAccelerometerData(Data data);
    }

    public void addListener(Listener listener);

    public Data getAccelerometerData();

    public void removeListener(Listener listener);
}

package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;

/**
 * Defines a speed sample, Data, which pairs a millisecond timestamp with a Speed. Listeners
 * receive samples, and getSpeedData returns a sample or null.
 */
public interface SpeedProvider {

    class Data {
        /**
         * This field is not final because it is filled lazily from timeMs.
         */
        private TimeInstant time;

        @NonNull
        private final Speed speed;

        private final long timeMs;

        public Data(long timeMs, @NonNull Speed speed) {
            this.timeMs = timeMs;
            this.speed = speed;
        }

        public @NonNull Speed getSpeed() {
            return speed;
        }

        @Deprecated
        public @Nullable TimeInstant getTime() {
            // The first call builds the TimeInstant from timeMs and caches it, so later calls
            // return the same instance.
            if (time == null) {
                time = TimeInstant.fromMs(timeMs);
            }
            return time;
        }

        public long getTimeMs() {
            return timeMs;
        }

        @Override
        public String toString() {
            return "Data [time=" + time + ", speed=" + speed + "]";
        }

    }

    public interface Listener {

        void onSpeedData(@NonNull Data state);

    }

    public @Nullable Data getSpeedData();

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

}

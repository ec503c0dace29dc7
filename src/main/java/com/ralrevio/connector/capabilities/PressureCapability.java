package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Pressure;

/**
 * Delivers pressure readings as Data samples, pushed to listeners and also readable through
 * getPressureData, which may return null. Each sample gives its values twice: as raw doubles in
 * N/m² and metres, and as the typed Pressure and Distance objects. It also gives a standard
 * elevation, a calibrated elevation that may be null, and a nanosecond timestamp. Four
 * calibrateElevation overloads take a target elevation, with or without a reference pressure, in
 * typed or raw units.
 */
public interface PressureCapability extends Capability {

    public interface Data extends Capability.Data {

        /**
         * N/m² is the same unit as the pascal.
         */
        public double getPressureNpM2();

        public @NonNull
        Pressure getPressure();

        /**
         * This value is nullable, unlike the standard elevation getters, which never return null.
         */
        public @Nullable
        Double getCalibratedElevationM();

        public @Nullable
        Distance getCalibratedElevation();

        public double getStandardElevationM();

        public @NonNull
        Distance getStandardElevation();

        public long getTimeNs();

    }

    public interface Listener {

        void onPressureData(@NonNull PressureCapability.Data data);

    }

    void addListener(@NonNull PressureCapability.Listener listener);

    void removeListener(@NonNull PressureCapability.Listener listener);

    public @Nullable
    PressureCapability.Data getPressureData();

    public boolean calibrateElevation(@NonNull Distance elevation, @NonNull Pressure pressure);

    public boolean calibrateElevation(@NonNull Distance elevation);

    /**
     * The raw overload takes metres and pascals, the same units as getPressureNpM2 and
     * getStandardElevationM.
     */
    public boolean calibrateElevation(double elevationM, double referencePressurePa);

    public boolean calibrateElevation(double elevationM);

}

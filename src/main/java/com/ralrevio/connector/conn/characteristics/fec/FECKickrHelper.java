/*
 * Drives an FE-C trainer through the Kickr interface. Each setter encodes an FE-C page with
 * FECEncoder or FECUserConfigurationPacket and sends it as acknowledged data through ANTHelper.
 * Only when the send succeeds does it record the mode and value in the shared MustLock state,
 * which the getters read under the same lock. Several pages carry two values: grade with rolling
 * coefficient, wind coefficient with wind speed, and weight with wheel diameter. So each setter
 * fills the companion field from the cached value, or passes null if that value was never set.
 * processPacket registers the Kickr capability when a general data page reports trainer equipment.
 */
package com.ralrevio.connector.conn.characteristics.fec;

import com.ralrevio.common.datatypes.Circle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECEncoder;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;
import com.ralrevio.connector.packets.fec.FECUserConfigurationPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FECKickrHelper extends ANTHelper implements Kickr {

    private static final Logger L = new Logger("FECKickrHelper");

    /**
     * Cached trainer settings, read and written only while synchronized on this instance; mode
     * stays null until the first successful setter.
     */
    private static class MustLock {
        private BikeTrainerMode mode;

        // Integer.MIN_VALUE marks a value that has not been set yet
        private int stdLevel = Integer.MIN_VALUE;
        private int ergPowerWatts = Integer.MIN_VALUE;
        /**
         * The float fields hold the int sentinel as -2147483648f, and the later comparisons
         * against Integer.MIN_VALUE promote the int to float, so an unset field still matches the
         * sentinel exactly.
         */
        private float resResistance = Integer.MIN_VALUE;
        private float simGrade = Integer.MIN_VALUE;
        private float simRollCoef = Integer.MIN_VALUE;
        private float simWeightKg = Integer.MIN_VALUE;
        private float simWindCoef = Integer.MIN_VALUE;
        private float simWindSpeedMps = Integer.MIN_VALUE;
        private float wheelCircMm = Integer.MIN_VALUE;
    }

    /**
     * Copy-on-write lets listeners be added or removed from any thread without locking; adding the
     * same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Serves as both the monitor and the state, so every read and every read-modify-send-write
     * sequence sees a consistent set of cached values.
     */
    private final MustLock lockState = new MustLock();

    public FECKickrHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Like the other getters, this returns only what was last sent successfully, not a value read
     * back from the trainer, and returns the sentinel or null when nothing has been set.
     */
    @Override
    public BikeTrainerMode getBikeTrainerMode() {
        synchronized (lockState) {
            return lockState.mode;
        }
    }

    @Override
    public int getErgModePower() {
        synchronized (lockState) {
            return lockState.ergPowerWatts;
        }
    }

    @Override
    public float getResistanceModeResistance() {
        synchronized (lockState) {
            return lockState.resResistance;
        }
    }

    @Override
    public float getSimModeGrade() {
        synchronized (lockState) {
            return lockState.simGrade;
        }
    }

    @Override
    public float getSimModeRollingResistanceCoefficient() {
        synchronized (lockState) {
            return lockState.simRollCoef;
        }
    }

    @Override
    public float getSimModeWeight() {
        synchronized (lockState) {
            return lockState.simWeightKg;
        }
    }

    @Override
    public float getSimModeWindResistanceCoefficient() {
        synchronized (lockState) {
            return lockState.simWindCoef;
        }
    }

    @Override
    public float getSimModeWindSpeed() {
        synchronized (lockState) {
            return lockState.simWindSpeedMps;
        }
    }

    @Override
    public int getStandardModeLevel() {
        synchronized (lockState) {
            return lockState.stdLevel;
        }
    }

    @Override
    public float getWheelCircumference() {
        synchronized (lockState) {
            return lockState.wheelCircMm;
        }
    }

    /**
     * Only general data packets are examined; every other packet type falls through the switch and
     * is ignored.
     */
    @Override
    public void processPacket(Packet packet) {
        final int packetType = packet.getPacketType();

        switch (packetType) {
            case Packet.PacketType.FECGeneralDataPacket: {
                final FECGeneralDataPacket fecGeneralDataPacket = (FECGeneralDataPacket) packet;
                if (fecGeneralDataPacket.getFECEquipmentType().isTrainer()) {
                    registerCapability(Capability.CapabilityType.Kickr);
                }
                break;
            }
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendGetBikeTrainerMode() {
        // No request is sent and the call reports failure every time.
        L.w("sendGetBikeTrainerMode not supported yet");
        return false;
    }

    @Override
    public boolean sendSetErgMode(int ergPowerWatts) {
        // The watt value goes to the page 49 encoder unscaled; the cache is updated only after a
        // successful send.
        final byte[] data = FECEncoder.encodeTargetPower49(ergPowerWatts);
        final boolean ok = sendAcknowledgedData("sendSetErgMode", data);
        L.ve(ok, "sendSetErgMode", ergPowerWatts, ToString.ok(ok));
        if (ok) {
            synchronized (lockState) {
                lockState.mode = BikeTrainerMode.ERG;
                lockState.ergPowerWatts = ergPowerWatts;
            }
        }
        return ok;
    }

    @Override
    public boolean sendSetResistanceMode(float resistance) {
        // The resistance is scaled by 100 before encoding, so 0.25 is passed as 25.
        final byte[] data = FECEncoder.encodeBasicResistance48(100 * resistance);
        final boolean ok = sendAcknowledgedData("sendSetResistanceMode", data);
        L.ve(ok, "sendSetResistanceMode", resistance, ToString.ok(ok));
        if (ok) {
            synchronized (lockState) {
                lockState.mode = BikeTrainerMode.RESISTANCE;
                lockState.resResistance = resistance;
            }
        }
        return ok;
    }

    @Override
    public boolean sendSetSimMode(float grade, float rollingResistanceCoefficient, float windResistanceCoefficient) {
        // The grade argument is not used; a cached grade of 0.05 is sent as 5.0, and an unset
        // grade is sent as null.
        synchronized (lockState) {
            // EquipmentBTLEKickr passes the weight first (as CPMCPW_Helper reads it), not a grade,
            // so the cached grade is sent.
            final Double sendSimGrade = (lockState.simGrade != Integer.MIN_VALUE) ? 100.0 * lockState.simGrade : null;
            final byte[] data = FECEncoder.encodeTrackResistance51(sendSimGrade, (double) rollingResistanceCoefficient);

            final boolean ok = sendAcknowledgedData("sendSetSimMode", data);
            L.ve(ok, "sendSetSimMode", sendSimGrade, rollingResistanceCoefficient, ToString.ok(ok));
            if (ok) {
                lockState.mode = BikeTrainerMode.SIM;
                lockState.simRollCoef = rollingResistanceCoefficient;
            }
            // The wind resistance page is sent only if the track page succeeded, and the call
            // re-enters the lock already held here. SIM mode and the rolling coefficient stay
            // recorded even when that second send fails and false is returned.
            return ok && sendSetSimModeWindResistance(windResistanceCoefficient);
        }
    }

    @Override
    public boolean sendSetSimModeWeight(float weightKg) {
        // Sends the new weight; sendFECUserConfigurationPacket fills the wheel size from the
        // cache.
        return sendFECUserConfigurationPacket((double) weightKg, null);
    }

    @Override
    public boolean sendSetSimModeGrade(float grade) {
        L.i("sendSetSimModeGrade", grade);

        // Grade is a fraction, so 0.05 means 5% and is sent as 5.0. Values outside -1 to 1 are
        // rejected before anything is sent or cached.
        if (grade < -1.0f || grade > 1.0f) {
            L.e("sendSetSimModeGrade grade must be between -1 & 1");
            return false;
        }

        synchronized (lockState) {
            // Reuses the last successfully sent rolling coefficient so the shared page does not
            // lose it; null if none was sent yet.
            final Double rollingResistanceCoefficient = (lockState.simRollCoef != Integer.MIN_VALUE) ? (double) lockState.simRollCoef : null;
            final byte[] data = FECEncoder.encodeTrackResistance51(100.0 * grade, rollingResistanceCoefficient);

            final boolean ok = sendAcknowledgedData("sendSetSimModeGrade", data);
            L.ve(ok, "sendSetSimModeGrade", grade, rollingResistanceCoefficient, ToString.ok(ok));
            if (ok) {
                lockState.mode = BikeTrainerMode.SIM;
                lockState.simGrade = grade;
            }
            return ok;
        }
    }

    @Override
    public boolean sendSetSimModeRollingResistance(float rollingResistanceCoefficient) {
        synchronized (lockState) {
            // Keeps the cached grade on the shared track resistance page, scaled the same way as
            // in sendSetSimModeGrade.
            final Double grade = (lockState.simGrade != Integer.MIN_VALUE) ? 100.0 * lockState.simGrade : null;
            final byte[] data = FECEncoder.encodeTrackResistance51(grade, (double) rollingResistanceCoefficient);

            final boolean ok = sendAcknowledgedData("sendSetSimModeRollingResistance", data);
            L.ve(ok, "sendSetSimModeRollingResistance", grade, rollingResistanceCoefficient, ToString.ok(ok));
            if (ok) {
                lockState.mode = BikeTrainerMode.SIM;
                lockState.simRollCoef = rollingResistanceCoefficient;
            }
            return ok;
        }
    }

    @Override
    public boolean sendSetSimModeWindResistance(float windResistanceCoefficient) {
        synchronized (lockState) {
            // The cached wind speed is stored in m/s but sent in km/h, so 10 m/s becomes 36 km/h.
            // The last encoder argument is always null here.
            final Double windSpeedKph = (lockState.simWindSpeedMps != Integer.MIN_VALUE) ? Speed.mps_to_kph(lockState.simWindSpeedMps) : null;
            final byte[] data = FECEncoder.encodeWindResistance50((double) windResistanceCoefficient, windSpeedKph, null);

            final boolean ok = sendAcknowledgedData("sendSetSimModeWindResistance", data);
            L.ve(ok, "sendSetSimModeWindResistance", windResistanceCoefficient, ToString.ok(ok));
            if (ok) {
                lockState.mode = BikeTrainerMode.SIM;
                lockState.simWindCoef = windResistanceCoefficient;
            }
            return ok;
        }
    }

    @Override
    public boolean sendSetSimModeWindSpeed(float windSpeedMps) {
        synchronized (lockState) {
            final Double windResistanceCoeff = (lockState.simWindCoef != Integer.MIN_VALUE) ? (double) lockState.simWindCoef : null;
            // Converts the new speed to km/h and pairs it with the cached wind coefficient, or
            // null if that coefficient is unset.
            final byte[] data = FECEncoder.encodeWindResistance50(windResistanceCoeff, Speed.mps_to_kph(windSpeedMps), null);

            final boolean ok = sendAcknowledgedData("sendSetSimModeWindSpeed", data);
            L.ve(ok, "sendSetSimModeWindSpeed", windSpeedMps, ToString.ok(ok));
            if (ok) {
                lockState.mode = BikeTrainerMode.SIM;
                lockState.simWindSpeedMps = windSpeedMps;
            }
            return ok;
        }
    }

    @Override
    public boolean sendSetStandardMode(int level) {
        // Each level adds half a unit to the value passed as grade, so level 4 sends 2.0 with a
        // zero rolling coefficient. This does not touch the cached sim grade or rolling
        // coefficient.
        double grade = 0.5 * level;
        double rollingResistanceCoefficient = 0.0;

        final byte[] data = FECEncoder.encodeTrackResistance51(grade, rollingResistanceCoefficient);
        final boolean ok = sendAcknowledgedData("sendSetStandardMode", data);
        L.ve(ok, "sendSetStandardMode", level, ToString.ok(ok));
        if (ok) {
            synchronized (lockState) {
                lockState.mode = BikeTrainerMode.STANDARD;
                lockState.stdLevel = level;
            }
        }
        return ok;
    }

    @Override
    public boolean sendSetWheelCircumference(float wheelCircMm) {
        return sendFECUserConfigurationPacket(null, (double) wheelCircMm);
    }

    /**
     * Serves both the weight and wheel setters. A null argument is replaced by its cached value,
     * and either value may still be null when nothing was cached. The whole fill-send-store
     * sequence runs under the lock.
     */
    private boolean sendFECUserConfigurationPacket(Double weightKg, Double wheelCircMm) {
        synchronized (lockState) {
            if (weightKg == null)
                weightKg = (lockState.simWeightKg != Integer.MIN_VALUE) ? (double) lockState.simWeightKg : null;
            if (wheelCircMm == null)
                wheelCircMm = (lockState.wheelCircMm != Integer.MIN_VALUE) ? (double) lockState.wheelCircMm : null;

            Double wheelDiamM = null;
            if (wheelCircMm != null) {
                // Converts the circumference to a diameter, so a 2100 mm wheel gives about 0.668
                // m.
                Circle wheelCircle = Circle.fromCircumference(Distance.fromMm(wheelCircMm));
                wheelDiamM = wheelCircle.getDiameterM();
            }

            final byte[] data = FECUserConfigurationPacket.encode(weightKg, null, null, wheelDiamM, null);
            final boolean ok = sendAcknowledgedData("sendSetWheelCircumference", data);
            L.ve(ok, "sendFECUserConfigurationPacket", "weight (kg)= " + weightKg, "bike wheel diam (m)=" + wheelDiamM, ToString.ok(ok));
            // Both values are cached only on success; a value taken from the cache is written back
            // unchanged.
            if (ok) {
                if (wheelCircMm != null)
                    lockState.wheelCircMm = wheelCircMm.floatValue();
                if (weightKg != null)
                    lockState.simWeightKg = weightKg.floatValue();
            }
            return ok;
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }
}

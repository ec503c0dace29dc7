/*
 * Decodes a variable-length fitness equipment measurement record and exposes its fields through
 * the FEMeasurement.Data lookup. The decoding constructor reads a first flag byte, up to four
 * optional extra flag bytes, then only the fields whose flags are set, converting each into a
 * typed value in an immutable map keyed by measurement type. Start and end bits mark a record that
 * spans packets, and the merging constructor folds a previous packet's map with a newer one so
 * values accumulate.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.EnergyConverter;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Torque;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement.FEMeasurementDataType;
import com.ralrevio.connector.packets.Packet;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class GCMeasurementPacket extends Packet implements FEMeasurement.Data {

    /**
     * Same masks as the literals tested in the decoding constructor: bits 0 to 3 announce the four
     * optional flag bytes, and bits 4 and 5 mark the first and last packet of a record.
     */
    private static final int GC_FLAGS_1_BIT = 1 << 0; // 0x1;

    private static final int GC_FLAGS_2_BIT = 1 << 1; // 0x2;

    private static final int GC_FLAGS_3_BIT = 1 << 2; // 0x4;

    private static final int GC_FLAGS_4_BIT = 1 << 3; // 0x8;

    private static final int GC_FLAGS_FIRST_PKT_BIT = 1 << 4; // 0x10;

    private static final int GC_FLAGS_LAST_PKT_BIT = 1 << 5; // 0x20;

    /**
     * Keyed by measurement type. A type is present only when its flag was set in a decoded packet,
     * and lookups of absent types return null.
     */
    private final Map<FEMeasurementDataType, Object> mValues;
    
    private final boolean packetStart;
    
    private final boolean packetEnd;

    /**
     * Copies prev's values and then cur's, so a type present in both takes cur's value. If prev
     * has speed 10 and cadence 80 and cur has speed 12, the result has speed 12 and cadence 80.
     * prev may be null, but cur is dereferenced and must not be.
     */
    public GCMeasurementPacket(GCMeasurementPacket prev, GCMeasurementPacket cur) {
        super(Packet.PacketType.GCMeasurementPacket);

        Map<FEMeasurementDataType, Object> values = new EnumMap<FEMeasurementDataType, Object>(
                FEMeasurementDataType.class);

        if (prev != null) {
            // Start with all values from prev (eg if not first packet)
            values.putAll(prev.mValues);
        }

        // Override with values from most recent
        values.putAll(cur.mValues);

        mValues = Collections.unmodifiableMap(values);
        // Start and end markers come from cur only, so the merged packet reports where the newest
        // packet sits in its record.
        packetStart = cur.isPacketStart();
        packetEnd = cur.isPacketEnd();
    }

    public GCMeasurementPacket(Decoder decoder) {
        super(Packet.PacketType.GCMeasurementPacket);

        Map<FEMeasurementDataType, Object> values = new EnumMap<FEMeasurementDataType, Object>(
                FEMeasurementDataType.class);

        // Slots for flag bytes that the first byte does not announce are never read from the
        // decoder and keep Java's default zero.
        byte[] data = new byte[5];

        // low 4 bits of the first byte tell which further flag bytes follow
        data[0] = (byte) decoder.uint8();
        if ((data[0] & 0x01) > 0) {
            data[1] = (byte) decoder.uint8();
        }
        if ((data[0] & 0x02) > 0) {
            data[2] = (byte) decoder.uint8();
        }
        if ((data[0] & 0x04) > 0) {
            data[3] = (byte) decoder.uint8();
        }
        if ((data[0] & 0x08) > 0) {
            data[4] = (byte) decoder.uint8();
        }
        
        // Bit 4 marks the first packet of a record and bit 5 the last; the merging constructor
        // copies both from the newest packet.
        packetStart = (data[0] & 0x10) == 0x10;
        
        packetEnd = (data[0] & 0x20) == 0x20;

        // Only indices 6 through 26 serve as field flags below, each selecting one optional field.
        boolean[] flags = Decoder.flags(data);

        boolean hasElapsedWorkoutTime = flags[6];
        boolean hasRemainingWorkoutTime = flags[7];
        boolean hasHeartrate = flags[8];
        boolean hasLevelIntensity = flags[9];
        boolean hasResistance = flags[10];
        boolean hasSpeed = flags[11];
        boolean hasCadence = flags[12];
        boolean hasMovements = flags[13];
        boolean hasHorizontalDistance = flags[14];
        boolean hasVerticalDistance = flags[15];
        boolean hasVerticalDistanceNegative = flags[16];
        boolean hasEnergy = flags[17];
        boolean hasEnergyRate = flags[18];
        boolean hasMETS = flags[19];
        boolean hasPower = flags[20];
        boolean hasTorque = flags[21];
        boolean hasGear = flags[22];
        boolean hasGrade = flags[23];
        boolean hasAngle = flags[24];
        boolean hasFloorRate = flags[25];
        boolean hasFloors = flags[26];

        // Fields must be read in exactly this order, because each read advances the decoder;
        // skipping or reordering a block would shift every later field onto the wrong bytes.
        if (hasElapsedWorkoutTime) {
            int elapsedWorkoutTime = decoder.uint16(); // seconds
            values.put(FEMeasurementDataType.ELAPSED_WORKOUT_TIME, TimePeriod.fromSeconds(elapsedWorkoutTime));
        }
        if (hasRemainingWorkoutTime) {
            int remainingWorkoutTime = decoder.uint16(); // seconds
            values.put(FEMeasurementDataType.REMAINING_WORKOUT_TIME, TimePeriod.fromSeconds(remainingWorkoutTime));
        }
        if (hasHeartrate) {
            int heartrate = decoder.uint8();
            values.put(FEMeasurementDataType.HEARTRATE_BPM, heartrate);
        }
        if (hasLevelIntensity) {
            int levelIntensity = decoder.uint8();
            values.put(FEMeasurementDataType.LEVEL_INTENSITY, levelIntensity);
        }
        // Scaled fields divide by their wire divisor: a raw resistance of 55 gives 5.5, and a raw
        // speed of 1234 below gives 12.34 km/h.
        if (hasResistance) {
            int resistance = decoder.uint16(); // units 1/10
            values.put(FEMeasurementDataType.RESISTANCE, resistance / 10.0);
        }
        if (hasSpeed) {
            int speed = decoder.uint16(); // units 1/100
            values.put(FEMeasurementDataType.SPEED, Speed.fromKilometersPerHour(speed / 100.0));
        }
        if (hasCadence) {
            int cadence = decoder.uint16(); // units 1/10
            values.put(FEMeasurementDataType.CADENCE, Rate.fromEventsPerMinute(cadence / 10.0));
        }
        if (hasMovements) {
            int movements = decoder.uint16();
            values.put(FEMeasurementDataType.MOVEMENTS, movements);
        }
        if (hasHorizontalDistance) {
            // Horizontal distance is the only 24-bit field and is read as whole meters.
            int horizontalDistance = decoder.uint24(); // meters
            values.put(FEMeasurementDataType.HORIZONTAL_DISTANCE, Distance.fromMeters(horizontalDistance));
        }
        if (hasVerticalDistance) {
            int verticalDistance = decoder.uint16(); // units 1/10
            values.put(FEMeasurementDataType.VERTICAL_DISTANCE, Distance.fromMeters(verticalDistance / 10.0));
        }
        if (hasVerticalDistanceNegative) {
            int verticalDistanceNegative = decoder.uint16(); // units 1/10
            values.put(FEMeasurementDataType.VERTICAL_DISTANCE_NEGATIVE, Distance.fromMeters(verticalDistanceNegative / 10.0));
        }
        if (hasEnergy) {
            int energy = decoder.uint16();// kcals
            // Energy arrives as the kcal count noted on the read and is converted to joules
            // through EnergyConverter. The energy rate below instead keeps its raw per-hour count
            // as a Rate.
            values.put(FEMeasurementDataType.ENERGY, Energy.fromJoules(EnergyConverter.Cal_to_metabolicJoules(energy)));
        }
        if (hasEnergyRate) {
            int energyrate = decoder.uint16(); // kcal per hour
            values.put(FEMeasurementDataType.ENERGY_RATE, Rate.fromEventsPerHour(energyrate));
        }
        if (hasMETS) {
            int metxEnergy = decoder.uint8(); // 1/10
            // METS and floors are stored as plain Doubles rather than typed values; for example, a
            // raw METS byte of 65 becomes 6.5.
            values.put(FEMeasurementDataType.METS, metxEnergy / 10.0);
        }
        if (hasPower) {
            int power = decoder.uint16(); // watts
            values.put(FEMeasurementDataType.POWER, Power.fromWatts(power));
        }
        if (hasTorque) {
            int torque = decoder.uint16(); // units 1/10
            values.put(FEMeasurementDataType.TORQUE, Torque.fromNewtonMeters(torque / 10.0));
        }
        if (hasGear) {
            int gear = decoder.uint8();
            values.put(FEMeasurementDataType.GEAR, gear);
        }
        if (hasGrade) {
            int grade = decoder.uint16(); // divisor 10
            // Grade uses a divisor of 10 and angle a divisor of 100, so a raw 25 is a 2.5 percent
            // grade and a raw 4500 is an angle of 45.0 degrees.
            values.put(FEMeasurementDataType.GRADE, Angle.fromPercent(grade / 10.0));
        }
        if (hasAngle) {
            int angle = decoder.uint16();
            values.put(FEMeasurementDataType.ANGLE, Angle.fromDegrees(angle / 100.0));
        }
        if (hasFloorRate) {
            int floorRate = decoder.uint16();
            values.put(FEMeasurementDataType.FLOOR_RATE, Rate.fromEventsPerMinute(floorRate / 100.0));
        }
        if (hasFloors) {
            int floors = decoder.uint16();
            values.put(FEMeasurementDataType.FLOORS, floors / 100.0);
        }

        mValues = Collections.unmodifiableMap(values);
    }

    @Override
    public Object getValue(FEMeasurementDataType dataType) {
        return mValues.get(dataType);
    }

    @Override
    public boolean hasValue(FEMeasurementDataType dataType) {
        // A type counts as present only when the map holds a non-null value for it.
        return getValue(dataType) != null;
    }
    
    public boolean isPacketStart() {
        return this.packetStart;
    }
    
    public boolean isPacketEnd() {
        return this.packetEnd;
    }

    @Override
    public String toString() {
        return "GCMeasurementPacket []";
    }
}

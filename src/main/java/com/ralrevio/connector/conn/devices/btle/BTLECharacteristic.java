package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseArray;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Captures the set of descriptors associated with a characteristic.
 */
public class BTLECharacteristic {

    /**
     * Per instance rather than static, because the constructor sets a log prefix from this
     * characteristic's type name.
     */
    @NonNull
    private final Logger L = new Logger("BTLECharacteristic");

    // Standard Always Present
    public static enum Type {

        GENERAL_APPEARANCE(0x2a01),// 0x2A01 Class:0x2000 Mandatory R - 16 Bluetooth SIG Assigned Values Characteristic Name: Appearance

        GENERAL_PERIPHERAL_PRIVACY_FLAG(0x2a02), //0x2A02 Class:0x2000 Mandatory RW - 8 Private Characteristic Name: Peripheral Privacy Flag

        GENERAL_DEVICE_NAME(0x2a00), //0x2A00 Class:0x2000 Mandatory R - UTF-8 String External Reference Characteristic Name: Device Name

        GENERAL_RECONNECTION_ADDRESS(0x2a03), //0x2A03 Class:0x2000 Mandatory W - 48 Bluetooth SIG Assigned Values Characteristic Name: Reconnection Address

        GENERAL_PERIPHERAL_PREF_CONN_PARAMS(0x2a04), //0x2A04 Class:0x2000 Mandatory R - See Note 1 See Note 2 Characteristic Name: Peripheral Preferred Connection Parameters

        GENERIC_SERVICE_CHANGED(0x2a05), //0x2A05 Class:0x2000 Mandatory Private Characteristic Name: Service Changed
        
        // Controllable

        DEVICE_MODEL_NUMBER(0x2a24), //0x2A24 Class:0x180A Mandatory R - UTF-8 String Private Characteristic Name: Model Number String
        
        DEVICE_SYSTEM_ID(0x2a23),   // 0x2A23 Class:0x180A Mandatory R - 64 Bluetooth SIG Assigned Values Characteristic Name: System ID

        DEVICE_FIRMWARE_REV(0x2a26),//0x2A26 Class:0x180A Mandatory R - UTF-8 String Private Characteristic Name: Firmware Revision String

        DEVICE_SERIAL_NUMBER(0x2a25),//0x2A25 Class:0x180A  Mandatory R - UTF-8 String Bluetooth SIG Assigned Values Characteristic Name: Serial Number String

        DEVICE_HARDWARE_REV(0x2a27),//0x2A27 Class:0x180A Mandatory R - UTF-8 String Private Characteristic Name: Hardware Revision String

        DEVICE_SOFTWARE_REV(0x2a28),//0x2A28 Class:0x180A Mandatory R - UTF-8 String Private Characteristic Name: Software Revision String

        DEVICE_MANUFACTURER_NAME(0x2a29),//0x2A29 Class:0x180A Mandatory R - UTF-8 String Private Characteristic Name: Manufacturer Name String

        DEVICE_REGULATORY_CERT_DATA_LIST(0x2a2a),//0x2A2A Class:0x180A Mandatory R - See Note 7 Bluetooth SIG Assigned Values Characteristic Name: Regulatory Certification Data List

        DEVICE_PNP_ID(0x2a50), //0x2A50 Class:0x180A Mandatory R - See Note 8 Private Characteristic Name: PnP ID
        
        BATTERY_LEVEL(0x2a19), //0x2A19 Class:0x180F Mandatory R, Notify - uint8 % Bluetooth SIG Assigned Values Characteristic Name: Battery Level

        BATTERY_POWER_STATE(0x2A1A), //0x2A1A Class:0x180F Mandatory R, Optional Notify See Note 1 See Note 2 Characteristic Name: Battery Power State [Battery Service]

        BATTERY_LEVEL_STATE(0x2A1B), //0x2A1B Class:0x180F Mandatory R, Optional Notify 8 Characteristic Name: Battery Level State
        
        // Services
        HEARTRATE_MEASUREMENT(0x2A37), //Class:0x180D  Mandatory R, Notify See Note 1 Bluetooth SIG Assigned Values Characteristic Name: Heart Rate Measurement

        HEARTRATE_BODY_SENSOR_LOCATION(0x2a38), //0x2A38 Class:0x180D Mandatory R See Note 2 Bluetooth SIG Assigned Values Characteristic Name: Body Sensor Location

        // Link Loss Service
        LINKLOSS_ALERT_LEVEL(0x2a06),//0x2A06 Class:0x1803 Mandatory R, W uint8 enum Private Characteristic Name: Alert Level
        
        // Tx Power Service
        TX_POWER_LEVEL(0x2A07),// 0x2A07     0x1804      Mandatory   R, Notify sint8    dBm     Private     Tx Power Level
        
        // Public
        THERMOMETER_MEASUREMENT(0x2A1C), //0x2A1C Class:0x1809 Mandatory I 32-150 0 Bluetooth SIG Assigned Values Characteristic Name: Temperature Measurement

        THERMOMETER_TYPE(0x2A1D), //0x2A1D Class:0x1809 Optional R uint8 0 Bluetooth SIG Assigned Values Characteristic Name: Temperature Type

        THERMOMETER_INTERMEDIATE_TEMP(0x2A1E), //0x2A1E Class:0x1809 Optional N 32-150 Bluetooth SIG Assigned Values Characteristic Name: Intermediate Temperature

        THERMOMETER_MEASUREMENT_INTERVAL(0x2A21), //0x2A21 Class:0x1809 Optional/C R, W, I See Note 1 See Note 2 Bluetooth SIG Assigned Values Characteristic Name: Measurement Interval
        
        BLOOD_PRESSURE_MEASUREMENT(0x2A35), //0x2A35 Class:0x1810 Mandatory I Six octets comprising 16 bit Systolic Pressure; 16 bit Diastolic Pressure; 16 bit Mean Arterial Pressure mmHg Bluetooth SIG Assigned Values Characteristic Name: Blood Pressure Measurement

        BLOOD_PRESSURE_FEATURE(0x2A49), //0x2A49 Class: 0x1810 Mandatory R See Note 1 See Note 2 Bluetooth SIG Assigned Values Characteristic Name: Blood Pressure Feature

        BLOOD_PRESSURE_INTERMEDIATE_CUFF_PRESSURE(0x2A36), //0x2A36 Class:0x1810 Optional N Six octets comprising 16 bit Systolic Cuff pressure; 16 bit Diastolic Cuff pressure; 16 bit Mean Arterial Cuff Pressure mmHg Bluetooth SIG Assigned Values Characteristic Name: Intermediate Cuff Pressure

        BLOOD_GLUCOSE_MEASUREMENT(0x2a18),      //0x2A18 Class:0x1808 Mandatory N See Note #1 Bluetooth SIG Assigned Values Characteristic Name: Glucose Measurement

        BLOOD_GLUCOSE_MEASUREMENT_CONTEXT(0x2a34), //0x2A34 Class:0x1808 Optional N See Note #2 Bluetooth SIG Assigned Values Characteristic Name: Glucose Measurement Context

        BLOOD_GLUCOSE_FEATURE(0x2a51),          //0x2A51 Class:0x1808 Mandatory R See Note #3 Bluetooth SIG Assigned Values Characteristic Name: Glucose Feature

        BLOOD_GLUCOSE_RECORD_ACCESS_CONTROL_POINT(0x2a52), //0x2A52 Class:0x1808 Mandatory W, I See Note #4 Bluetooth SIG Assigned Values Characteristic Name: Record Access Control Point

        CYC_SPEED_CADENCE_MEASUREMENT(0x2a5b),  //0x2A5B Class:0x1816 Optional N See Note #1 Bluetooth SIG Assigned Values Characteristic Name: CSC Measurement

        CYC_SPEED_CADENCE_FEATURE(0x2a5c),      //0x2A5C Class:0x1816 Mandatory R See Note #2 Bluetooth SIG Assigned Values Characteristic Name: CSC Feature

        CYC_SPEED_CADENCE_CONTROL_POINT(0x2A55), // 0x2A55 Class:0x1826 Optional I Bluetooth SIG Assigned Values Characteristic Name: SC Control Point
        
        CYC_SPEED_CADENCE_WAHOO_CONTROL_POINT(0xeb8b),

        SENSOR_LOCATION(0x2a5d),                //0x2A5D Class:0x1816 Mandatory R See Note #3 Bluetooth SIG Assigned Values Characteristic Name: Sensor Location
        
        CYC_POWER_METER_MEASUREMENT_DEPRECATED(0x2B00), //0x2B00 Class:0x1818 Mandatory N See Note #1 Bluetooth SIG Assigned Values Characteristic Name: Cycling Power Measurement Deprecated, to use 0x2a63 instead

        CYC_POWER_METER_MEASUREMENT(0x2a63),    //0x2A63 Class:0x1818 Mandatory N See Note #2 Bluetooth SIG Assigned Values Characteristic Name: Cycling Power Measurement

        CYC_POWER_METER_CONTROL_POINT(0x2a66), //0x2A66 Class:0x1818 Optional I See Note #3 See Note #4 Bluetooth SIG Assigned Values Characteristic Name: Cycling Power Control Point

        CYC_POWER_METER_FEATURE(0x2a65),        //0x2A65 Class:0x1818 Mandatory R See Note #5 Bluetooth SIG Assigned Values Characteristic Name: Cycling Power Feature
        
        CYC_POWER_METER_WAHOO_CONTROL_POINT(0xe005), //Proprietary control point indications
        
        WAHOO_ADVANCED_TRAINER_CONTROL_POINT(0xE037),
        
        ENVIRONMENTAL_PRESSURE(0x1902),
        
        ENVIRONMENTAL_TEMPERATURE(0x1903),
      
        RUN_SPEED_CADENCE_MEASUREMENT(0x2A53), //0x2A53   Class:0x1814   Mandatory N See Note #2   Bluetooth Org    Run Speed and Cadence Measurement

        RUN_SPEED_CADENCE_FEATURE(0x2A54),  //0x2A54   Class:0x1814   Mandatory R See Note #3   Bluetooth Org    Run Speed and Cadence Feature

        RUN_SPEED_CADENCE_WAHOO_TREADMILL_CONTROL_POINT(0xE008), //0xE008   Class:0xFCE0 Mandatory I   Wahoo       Treadmill Control Point
        
        // Wahoo Services
        FIRMWARE_CONTROL_POINT(0xE002), //N,Read,Write  Firmware Control Point
        
        FIRMWARE_DEBUG(0xE004),

        WAHOO_CONNECTION_CONTROL_POINT(0xE009),

        DISPLAY_CONTROL_POINT(0xE006),

        DISPLAY_WAHOO_SERIAL_TRANSFER_CONTROL_POINT(0xE00A),

        DISPLAY_WAHOO_ENVIRONMENTAL(0xE00B),

        DATA_TRANSFER_CONTROL_POINT(0xE007),

        SCALE_MEASUREMENT(0x2B01),              // Public.Scale Measurement
        SCALE_CONTROL_POINT(0xE003),            // Scale Control Point
        
        TICKRX_CONTROL_POINT_LEGACY(0xE00C),
        TICKRX_CONTROL_POINT(0xE011),
        TICKRX_MOTION_ANALYSIS(0xE00D),
        TICKRX_MOTION_ANALYSIS_CUMULATIVE(0xE00E),
        MOTION_ANALYSIS_MEASUREMENT(0xE010),

        NORDIC_DFU_CONTROL_POINT("00001531-1212-efde-1523-785feabcd123"),     // N,Read,Write,Indicate Nordic Semi DFU Service
        NORDIC_DFU_PACKET("00001532-1212-efde-1523-785feabcd123"),           // N,Read,WriteNR        Nordic Semi DFU Service
        
        WAHOO_DFU_CONTROL_POINT(0xE030),
        WAHOO_DFU_PACKET(0xE02F),
        WAHOO_DFU_STATUS_REPORT(0xE031),
        WAHOO_DFU_REVISION(0xE032),

        // Alerts
        SUPPORTED_NEW_ALERT_CATEGORY(0x2A47), // 	Class:0x1811   Optional   R             Bluetooth Org    Supported New Alert Category
        SUPPORTED_UNREAD_ALERT_CATEGORY(0x2A48), // 	Class:0x1811   Optional   R             Bluetooth Org    Supported Unread Alert Category
        NEW_ALERT(0x2A46), // 	Class:0x1811   Optional   N             Bluetooth Org    New Alert
        ALERT_NOTIFICATION_CONTROL_POINT(0x2A44), // 	Class:0x1811   Optional   W             Bluetooth Org    Alert Notification Control Point

        // Current Time
        CURRENT_TIME(0x2A2B), // Class:0x1805   Mandatory  R, W, N       Bluetooth Org    Current Time
        LOCAL_TIME_INFORMATION(0x2A0F), // Class:0x1805   Optional   R             Bluetooth Org    Local Time Information

        // Bolt Characteristics
        BOLT_WIFI(0xE018),
        BOLT_CFG(0xE019),
        BOLT_SHARE(0xE01A),
        BOLT_WORKOUT(0xE01C),
        BOLT_NOTIF(0xE022),
        BOLT_SENSOR(0xE023),
        BOLT_FIT(0xE027),
        BOLT_FILE(0xE036),

        // Gym Connect version of PTP
        GYMCONN_FE_SENSOR_MEASUREMENT_INPUT(0xE016),
        GYMCONN_FE_PROGRAM_NAME(0xE01B),
        GYMCONN_FE_MEASUREMENT(0xE01D),
        GYMCONN_FE_STATE(0xE01E),
        GYMCONN_FE_TYPE(0xE01F),
        GYMCONN_FE_STATE_NAME(0xE020),

        GYMCONN_FE_USER_DATA_CONTROL_POINT(0xE024),
        GYMCONN_FE_CONTROL_CONTROL_POINT(0xE028),

        // Wahoo Controllable Bike
        WAHOO_HEADWIND_CONTROL_POINT(0xE038),
        WAHOO_BIKE_CONTROL_POINT(0xE039),
        
        WAHOO_SENSOR_DIAGNOSTIC(0xE03B),

        // Apple Notification Center Service
        ANCS_DATA("22eac6e9-24d6-4bb5-be44-b36ace7c7bfb"),
        ANCS_HEADER("9fbf120d-6301-42d9-8c58-25e699a21dbd"),
        ANCS_CP("69d1d8f3-45e1-49a8-9821-9bbdfdaad9d9"),
        
        ;

        /**
         * Maps bluetooth codes to enum type
         */
        private static final SparseArray<Type> CODE_LOOKUP = new SparseArray<>();

        /**
         * The 16 bytes UUID's used by bluetooth
         */
        private static final Map<Type, UUID> BT_UUID_LOOKUP = new HashMap<>();

        /**
         * The UUID's used by the Wahoo Cloud
         */
        private static final Map<Type, UUID> WF_UUID_LOOKUP = new HashMap<>();

        static {
            // All four fragments are fixed; only the four hex digits placed between a prefix and
            // its postfix vary per type.
            final String btPrefix = "0000";
            final String btPostfix = "-0000-1000-8000-00805f9b34fb";
            final String wfPrefix = "A026";
            final String wfPostfix = "-0A7D-4AB3-97FA-F1500F9FEB8B";

            // This block runs after every constant has been constructed, so neither constructor
            // may use these maps.
            for (Type type : Type.values()) {
                final int code = type.getCode();

                // A duplicate code overwrites the earlier entry here.
                CODE_LOOKUP.put(code, type);

                // Use US locale so that the language doesn't pass numbers that aren't
                // numerical
                final String hexCode = String.format("%04x", code).toUpperCase(Locale.US);

                // Get the UUID for Bluetooth LE
                String uuid_str = btPrefix + hexCode + btPostfix;
                // For code 0x2A37 this gives "00002A37-0000-1000-8000-00805f9b34fb", and
                // "A0262A37-0A7D-4AB3-97FA-F1500F9FEB8B" for the Wahoo UUID. Codes must stay at or
                // below 0xFFFF so the hex part is exactly four digits.
                UUID uuid = UUID.fromString(uuid_str);
                BT_UUID_LOOKUP.put(type, uuid);

                // Get the UUID for the Wahoo Cloud
                uuid_str = wfPrefix + hexCode + wfPostfix;
                uuid = UUID.fromString(uuid_str);
                WF_UUID_LOOKUP.put(type, uuid);
            }
        }

        /**
         * A code used by Bluetooth LE
         */
        private final int mCode;

        private Type(int code) {
            this.mCode = code;
       }


        /**
         * Only the 16-bit code parsed from the string is kept. getBluetoothBasedUuid therefore
         * returns the UUID rebuilt from that code on the fixed base, not this string.
         */
        private Type(String uuid) {
            this.mCode = getUuidCode(UUID.fromString(uuid));
        }

        /**
         * Return the 16 byte UUID used by bluetooth.
         */
        public UUID getBluetoothBasedUuid() {
            return BT_UUID_LOOKUP.get(this);
        }

        /**
         * A unique code that can be used as an array index.
         */
        public int getCode() {
            // Every constant's code lies in 0 to 0xFFFF.
            return mCode;
        }

        /**
         * Return the UUID used by the Wahoo Cloud.
         */
        public UUID getWahooBasedUuid() {
            return WF_UUID_LOOKUP.get(this);
        }

        /**
         * True only for the two cycling power control points; every other type returns false.
         */
        public boolean requiresIndicate() {

            switch (this) {
                case CYC_POWER_METER_WAHOO_CONTROL_POINT:
                case CYC_POWER_METER_CONTROL_POINT:
                    return true;

                default:
                    return false;
            }
        }

        /**
         * Returns true if this characteristic requires notification once
         * connected.
         */
        public boolean requiresNotification(@Nullable ProductType productType) {
            switch (this) {
            case DATA_TRANSFER_CONTROL_POINT:
            case NORDIC_DFU_CONTROL_POINT:
            case NORDIC_DFU_PACKET:
            case WAHOO_DFU_CONTROL_POINT:
            case WAHOO_DFU_PACKET:
            case WAHOO_DFU_REVISION:
            case WAHOO_DFU_STATUS_REPORT:
            case HEARTRATE_MEASUREMENT:
            case DISPLAY_CONTROL_POINT:
            case CYC_POWER_METER_MEASUREMENT:
            case CYC_POWER_METER_MEASUREMENT_DEPRECATED:
            case CYC_SPEED_CADENCE_MEASUREMENT:
            case TICKRX_MOTION_ANALYSIS_CUMULATIVE:
            case TICKRX_CONTROL_POINT:
            case RUN_SPEED_CADENCE_MEASUREMENT:
            case MOTION_ANALYSIS_MEASUREMENT:
            case DISPLAY_WAHOO_ENVIRONMENTAL:
            case BOLT_WIFI:
            case BOLT_SENSOR:
            case BOLT_CFG:
            case BOLT_SHARE:
            case BOLT_WORKOUT:
            case BOLT_FIT:
            case BOLT_FILE:
            case BOLT_NOTIF:
            case GYMCONN_FE_MEASUREMENT:
            case GYMCONN_FE_TYPE:
            case GYMCONN_FE_STATE: 
            case GYMCONN_FE_STATE_NAME:
            case GYMCONN_FE_PROGRAM_NAME:
            case GYMCONN_FE_USER_DATA_CONTROL_POINT:
            case WAHOO_ADVANCED_TRAINER_CONTROL_POINT:
            case WAHOO_HEADWIND_CONTROL_POINT:
            case WAHOO_BIKE_CONTROL_POINT:
            case WAHOO_SENSOR_DIAGNOSTIC:
                return true;
            case FIRMWARE_CONTROL_POINT:
                // Enabled only on API levels above KITKAT (19).
                return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
            case WAHOO_CONNECTION_CONTROL_POINT:
                // Only for TIMEX_M054; a null productType gives false.
                return productType == ProductType.TIMEX_M054;
            default:
                return false;
            }
        }

        /**
         * Returns null when no constant has this code.
         */
        @Nullable
        public static Type fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        /**
         * Only characters 4 to 8 of the UUID are used. A Bluetooth-based UUID and a Wahoo-based
         * UUID with the same four digits resolve to the same type, as does any other UUID sharing
         * them.
         */
        @Nullable
        public static Type fromUuid(@NonNull final UUID uuid) {
            return fromCode(getUuidCode(uuid));
        }

        private static int getUuidCode(UUID uuid) {
            // UUID.toString is the canonical 36-character hex form, so this substring is always
            // four hex digits and parses to 0 to 0xFFFF; "00002a37-..." gives 0x2A37.
            return Integer.parseInt(uuid.toString().substring(4, 8), 16);
        }
    }

  
    @NonNull
    private final BluetoothGattCharacteristic mRawCharacteristic;

    @NonNull
    private final Collection<BTLEDescriptor> mDescriptors;

    @NonNull
    private final Type mType;
    
    
    /**
     * Descriptors that BTLEDescriptor.create rejects are dropped with a warning. The kept ones are
     * wrapped in an unmodifiable collection.
     */
    private BTLECharacteristic(@NonNull BluetoothGattCharacteristic rawCharacteristic, @NonNull BTLECharacteristic.Type type) {

        this.mRawCharacteristic = rawCharacteristic;
        this.mType = type;

        Collection<BTLEDescriptor> descriptors = new ArrayList<>();
        
        List<BluetoothGattDescriptor> rawDescriptors = mRawCharacteristic.getDescriptors();
        for (BluetoothGattDescriptor rd : rawDescriptors) {
            BTLEDescriptor bd = BTLEDescriptor.create(rd);
            if (bd != null) {
                descriptors.add(bd);
            } else {
                // The type is passed explicitly because the log prefix is set only after this
                // loop.
                L.w("construct", type, "unsupported descriptor " + rd.getUuid());
            }
        }
        
        this.mDescriptors = Collections.unmodifiableCollection(descriptors);
        
        L.setPrefix(mType.name());
    }
    
    public boolean containsDescriptor(BTLEDescriptor.Type type) {
        return getDescriptor(type) != null;
    }

    /**
     * Equality and hashCode use only the raw characteristic's UUID; type and descriptors take no
     * part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (obj == null) {
            return false;
        }
        else if (getClass() != obj.getClass()) {
            return false;
        }
        final BTLECharacteristic other = (BTLECharacteristic) obj;
        if (!getUuid().equals(other.getUuid())) {
            return false;
        }
        return true;
    }

    /**
     * Return the descriptor associated with the characteristic. If a descriptor isn't found then
     * null is returned.
     */
    public BTLEDescriptor getDescriptor(BTLEDescriptor.Type type) {
        // Returns the first match in the order the raw characteristic listed its descriptors, or
        // null if none match.
        for (BTLEDescriptor descriptor : mDescriptors) {
            if (descriptor.isType(type)) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * Return the descriptors associated with the characteristic.
     * 
     * @return Collection with immutable contents.
     */
    @NonNull
    public Collection<BTLEDescriptor> getDescriptors() {
        return mDescriptors;
    }
    
    public BluetoothGattCharacteristic getRawCharacteristic() {
        return mRawCharacteristic;
    }

    public BTLECharacteristic.Type getType() {
        return mType;
    }

    public UUID getUuid() {
        return mRawCharacteristic.getUuid();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getUuid().hashCode();
        return result;
    }

    public boolean isType(BTLECharacteristic.Type type) {
        return getType().equals(type);
    }

    /**
     * Return true if this characteristic supports notifications. <br>
     * <br>
     * A notification is supported if the CLIENT_CHARACTERISTIC_CONFIGURATION descriptor exists.
     */
    public boolean supportsNotification() {
        // Based on the presence of the descriptor, not on the characteristic's notify property
        // flag.
        return getDescriptor(BTLEDescriptor.Type.CLIENT_CHARACTERISTIC_CONFIGURATION) != null;
    }

    /**
     * Return true if this characteristic supports read.
     */
    public boolean supportsRead() {
        // Tests only the PROPERTY_READ bit of the properties mask.
        return (mRawCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
    }

    @Override
    public String toString() {
        return mType + "";
    }

    /**
     * Returns null both when the UUID maps to no known Type and when construction throws, so
     * callers cannot tell the two apart.
     */
    public static @Nullable BTLECharacteristic create(@NonNull BluetoothGattCharacteristic characteristic) {
        try {
            Type type = Type.fromUuid(characteristic.getUuid());
            if(type != null) {
                return new BTLECharacteristic(characteristic, type);
            }
            else {
                return null;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

/*
 * Wraps a platform BluetoothGattService with a numeric service type and the characteristics that
 * BTLECharacteristic.create accepts. The nested BTLEServiceType holds the known 16-bit type codes,
 * their display names and the rule that turns a code back into a full UUID string. create takes
 * the type from characters 4–7 of the service UUID. The private constructor then builds the
 * characteristic list once and freezes it, so an instance does not change after construction.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.ralrevio.common.util.LocaleUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

/**     
 * Represents a BluetoothGattService.
 */
@SuppressWarnings("javadoc")
public class BTLEService {

	private static final String TAG = "BTLEService";
	
    /**
     * Type codes are plain int constants, not an enum, so toString and getUuidStr accept any int,
     * including codes read from a device that are not listed here.
     */
    public static class BTLEServiceType {

    	/**
    	 * This annotation is kept only in source and lists no allowed values, so it marks intent
    	 * at parameters but never limits which ints compile.
    	 */
    	@Retention(RetentionPolicy.SOURCE)
    	public @interface BTLEServiceTypeEnum {}
    	
        public static final int GENERAL 						= 0x1800;
        public static final int GENERIC 						= 0x1801;
        public static final int TX_POWER 						= 0x1804;
        public static final int BATTERY							= 0x180F;

        public static final int BLOOD_GLUCOSE 					= 0x1808;
        public static final int BLOOD_PRESSURE					= 0x1810;
        public static final int FITNESS_MACHINE					= 0x1826;
        public static final int CYC_SPEED_CADENCE   			= 0x1816;
        public static final int CYC_POWER_METER					= 0x1818;
        public static final int RUN_SPEED_CADENCE   			= 0x1814;
        public static final int HEARTRATE						= 0x180D;
        public static final int DEVICE_INFO						= 0x180A;
        public static final int THERMOMETER						= 0x1809;
        public static final int NORDIC_DFU						= 0x1530;
        public static final int SCALE 							= 0x1901;

        
        /**
         * Of these 0xEE codes only WAHOO_BOLT uses the separate template in getUuidStr; the others
         * go into the same base UUID as the codes above.
         */
        public static final int WAHOO_DATA_TRANSFER 			= 0xEE03;
        public static final int WAHOO_RFLKT						= 0xEE02;
        public static final int WAHOO_FIRMWARE 					= 0xEE01;
        public static final int WAHOO_DFU        				= 0xEE0A;
        public static final int WAHOO_GYM_CONNECT				= 0xEE07;
        public static final int WAHOO_BOLT                   	= 0xEE06;
        public static final int WAHOO_ADV_FITNESS_MACHINE   	= 0xEE0B;
        
        /**
         * Holds each of the 22 constants once, and each one has a case in toString, so iterating
         * VALUES never yields an UNKNOWN_ name.
         */
        public static final int[] VALUES = {
            WAHOO_ADV_FITNESS_MACHINE, BATTERY, BLOOD_GLUCOSE, BLOOD_PRESSURE,
            WAHOO_BOLT, CYC_POWER_METER, CYC_SPEED_CADENCE, WAHOO_DATA_TRANSFER,
            DEVICE_INFO, WAHOO_RFLKT, WAHOO_FIRMWARE, FITNESS_MACHINE,
            GENERAL, GENERIC, WAHOO_GYM_CONNECT, HEARTRATE,
            NORDIC_DFU, RUN_SPEED_CADENCE, SCALE, THERMOMETER, TX_POWER, WAHOO_DFU
        };

        
        
        /**
         * Unlisted codes fall through the switch to a name with the code in decimal, e.g. 0x1234
         * gives "UNKNOWN_4660".
         */
        public static String toString(@BTLEServiceTypeEnum int type) {
            switch (type) {
                case TX_POWER:                  return "TX_POWER";
                case RUN_SPEED_CADENCE:         return "RUN_SPEED_CADENCE";
                case HEARTRATE:                 return "HEARTRATE";
                case CYC_SPEED_CADENCE:       	return "CYC_SPEED_CADENCE";
                case CYC_POWER_METER:           return "CYC_POWER_METER";
                case BLOOD_GLUCOSE:             return "BLOOD_GLUCOSE";
                case BLOOD_PRESSURE:            return "BLOOD_PRESSURE";
                case GENERAL:                   return "GENERAL";
                case GENERIC:                   return "GENERIC";
                case WAHOO_FIRMWARE: 			return "WAHOO_FIRMWARE";
                case WAHOO_RFLKT: 				return "WAHOO_RFLKT";
                case WAHOO_DATA_TRANSFER:		return "WAHOO_DATA_TRANSFER";
                case DEVICE_INFO:               return "DEVICE_INFO";
                case THERMOMETER:               return "THERMOMETER";
                case BATTERY:           		return "BATTERY";
                case FITNESS_MACHINE: 			return "FITNESS_MACHINE";
                case WAHOO_BOLT:				return "WAHOO_BOLT";
                case WAHOO_GYM_CONNECT: 		return "WAHOO_GYM_CONNECT";
                case WAHOO_DFU: 				return "WAHOO_DFU";
                case WAHOO_ADV_FITNESS_MACHINE: 	return "WAHOO_ADV_FITNESS_MACHINE";
                case NORDIC_DFU:				return "NORDIC_DFU";
                case SCALE:						return "SCALE";
            }
            return "UNKNOWN_" + type;
        }
        
        public static UUID getUuid(@BTLEServiceTypeEnum int value) {
            return UUID.fromString(getUuidStr(value));
        }
        
        public static String getUuidStr(@BTLEServiceTypeEnum int value) {
            // Pads to four hex digits and upper-cases with a fixed US locale, so the text does not
            // depend on the device locale; 0x180D becomes "180D". A value above 0xFFFF prints more
            // than four digits and breaks the 8-4-4-4-12 layout.
            String short_uuid_str = String.format("%04x", value).toUpperCase(LocaleUtils.US);
            if (value != WAHOO_BOLT ) {
            	// Places the code in the standard Bluetooth base UUID; 0x180D yields
            	// "0000180D-0000-1000-8000-00805F9B34FB".
            	return "0000" + short_uuid_str + "-0000-1000-8000-00805F9B34FB";
            }
            // 0xEE06 yields "A026EE06-0A7D-4AB3-97FA-F1500F9FEB8B"; characters 4–7 still hold the
            // code, so create maps this UUID back to WAHOO_BOLT.
            return "A026" + short_uuid_str + "-0A7D-4AB3-97FA-F1500F9FEB8B";
        }
    }
    
    private final BluetoothGattService mService;
    
    /**
     * Read-only view of the accepted characteristics, in the order the platform service listed
     * them; it can be shorter than service.getCharacteristics().
     */
    private final Collection<BTLECharacteristic> mBTLECharacteristics;

    private final int mType;

    private BTLEService(BluetoothGattService service, int type) {
        mService = service;
        this.mType = type;

        ArrayList<BTLECharacteristic> tmp = new ArrayList<>();
        
        // A null from BTLECharacteristic.create means the characteristic is unsupported; it is
        // logged by UUID and skipped, and the rest of the service is still built.
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
        	BTLECharacteristic btleCharacteristic = BTLECharacteristic.create(characteristic);
        	if (btleCharacteristic != null) {
        		tmp.add(btleCharacteristic);
        	} else {
        		Log.w(TAG, "Unsupported characteristic " + characteristic.getUuid());
        	}
        }

        mBTLECharacteristics = Collections.unmodifiableCollection(tmp);
    }

    /**
     * 
     * @return BTLECharacteristics
     */
    public Collection<BTLECharacteristic> getCharacteristics() {
        return mBTLECharacteristics;
    }

    /**
     * 
     * @return BluetoothGattService
     */
    public BluetoothGattService getService() {
        return mService;
    }

    /**
     * Returns the type of service.
     * @return {@link BTLEServiceType}
     */
    public int getType() {
        return mType;
    }

    /**
     * Returns the service UUID.
     * @return UUID
     */
    public UUID getUuid() {
        return mService.getUuid();
    }

    @Override
    public String toString() {
        return BTLEServiceType.toString(mType);
    }

    /**
     * 
     * @param service
     * @return BTLEService
     */
    public static BTLEService create(BluetoothGattService service) {
        try {
            int type;
            // UUID.toString gives lowercase 8-4-4-4-12 text, so "0000180d-..." yields "180d",
            // which parses to 0x180D. The rest of the UUID is not checked, so different full UUIDs
            // that share these four digits get the same type.
            String uuidStr = service.getUuid().toString().substring(4, 8);
            type = Integer.parseInt(uuidStr, 16);

            
            return new BTLEService(service, type);
        } catch (Exception e) {
            Log.e(TAG, "create Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    
}

/*
 * Provides the abstract base for training equipment drivers: the server-side equipment id
 * constants, lookup tables that bind ids to a network, technology, equipment type and discovery
 * settings, and per-instance state that every concrete driver shares. Subclasses implement
 * readyToStart, startTraining, stop and resume, and report connection and lifecycle events through
 * the on... methods. Those methods update the connection flag and forward to the one registered
 * EquipmentListener when it is set. Targets passed to receive are stored only while connected and
 * only for features flagged in the receiver map. Measured samples reach onEquipmentUpdate, which
 * fills in missing power from speed, distance or slope. setApplicationContext must run before the
 * power estimators can return anything but 0, because it loads the user weight they multiply by.
 */
package com.jalrilia.trainingapps.equipment.helper;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Abstract class for managing generic methods and constants about equipments.
 */
public abstract class Equipment {

	/**
	 * Static and evaluated for this base class, so every subclass that reads TAG gets the base
	 * class's simple name, not its own.
	 */
	protected final static String TAG = Equipment.class.getSimpleName();
	/**
	 * Read and written only through isIntervalTrainingEnabled and setIntervalTrainingEnabled; it
	 * defaults to false.
	 */
	protected boolean isIntervalTrainingEnabled;

	// Jalrilia server side id of the equipment
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_KICKR = 0;
    /**
     * The SuppressWarnings markers only silence IDE hints; the annotated values stay part of the
     * id space that the enum rows and the static id helpers below compare against as raw ints.
     */
    @SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED_CADENCE = 1;
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_HEARTRATE = 2;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_BIKE_CADENCE = 3;
	public static final int JALRILIA_EQUIPMENT_ID_ANT_QUBO_DIGITAL = 4;
	public static final int JALRILIA_EQUIPMENT_ID_COMPU_TRAINER = 5;
	public static final int JALRILIA_EQUIPMENT_ID_BT_BH_GENERIC = 6;
	public static final int JALRILIA_EQUIPMENT_ID_BT_BH_BIKE = 7;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_BH_ELLIPTICAL = 8;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_BH_TREADMILL = 9;
	public static final int JALRILIA_EQUIPMENT_ID_SMARTHOME = 10;
	public static final int JALRILIA_EQUIPMENT_ID_FEC_BIKE = 11;
	public static final int JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_CADENCE = 12;
	public static final int JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_SPEED_CADENCE = 13;
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_BIKE_POWER = 14;
	public static final int JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_POWER = 15;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_GENERIC = 16;
	public static final int JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_GENERIC = 17;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_BIKING = 18;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_ELLIPTICAL = 19;
	public static final int JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IBIKING = 20;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IRUNNING = 21;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_TREADMILL = 22;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_TREADMILL = 23;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_BIKE = 24;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_ANT_PLUS_HEARTRATE_SENSOR = 25;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_KETTLER_GENERIC = 26;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_KETTLER_BIKE = 27;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_KETTLER_ROWING_MACHINE = 28;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_KETTLER_TREADMILL = 29;
	public static final int JALRILIA_EQUIPMENT_ID_BT_BH_ROWING_MACHINE = 30;
	public static final int JALRILIA_EQUIPMENT_ID_BITGYM_BIKE = 31;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BITGYM_ELLIPTICAL = 32;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BITGYM_TREADMILL = 33;
    public static final int JALRILIA_EQUIPMENT_ID_BITGYM_ROWING_MACHINE = 34;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BT_KETTLER_ELLIPTICAL = 35;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_GENERIC = 36;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_BIKE_SPEED_CADENCE = 37;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_PLUS = 38;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_ENDEX_GENERIC = 39;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_ENDEX_BIKE = 40;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KETTLER_GENERIC = 41;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KETTLER_BIKE = 42;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_GENERIC = 43;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_BIKE = 44;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_ELLIPTICAL = 45;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_TREADMILL = 46;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_ROWING_MACHINE = 47;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_GENERIC = 48;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_BIKE = 49;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_ELLIPTICAL = 50;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_TREADMILL = 51;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_ROWING_MACHINE = 52;
	@SuppressWarnings("unused")
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED = 53;
	public static final int JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_SPEED = 54;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_PLUS_ELLIPTICAL = 55;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_ENDEX_ELLIPTICAL = 56;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_IRUNNING_PLUS = 57;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KINETIC_BIKE_SENSOR = 58;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KINETIC_BIKE_SMART = 59;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_FTMS_BIKE = 60;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_CICLOTTE_BIKE = 61;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KETTLER_ELLIPTICAL = 62;
	public static final int JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_TREADMILL_DKN = 63;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KETTLER_POWER_OPT_BIKE = 64;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_KETTLER_POWER_OPT_ELLIPTICAL = 65;
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_KICKR_LIKE = 66;
	public static final int JALRILIA_EQUIPMENT_ID_BTLE_KICKR_SNAP = 67;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_JETBLACK_BIKE = 68;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_BIKE = 69;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_ELLIPTICAL = 70;
	public static final int JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_ROWING_MACHINE = 71;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_FTMS_ROWING_MACHINE = 72;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_HAMMER_BIKE = 73;
    /**
     * The numbering skips 74 here, jumping from 73 to 75, so code must not assume the ids form a
     * contiguous range.
     */
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_BIKE = 75;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_ELLIPTICAL = 76;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_TREADMILL = 77;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_ROWING_MACHINE = 78;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_TREADMILL = 79;
    /**
     * The value 80 is skipped as well, jumping from 79 to 81.
     */
    public static final int JALRILIA_EQUIPMENT_ID_BTLE_KICKR_CORE = 81;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DYACO_BIKE = 82;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DYACO_ELLIPTICAL = 83;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_DYACO_TREADMILL = 84;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_FTMS_TREADMILL = 85;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_TREADMILL = 86;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_ELLIPTICAL = 87;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_EHEALTH_BIKE = 88;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_EHEALTH_ROWING_MACHINE = 89;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_IBIKING = 90;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_FITNESS_DATA_ROWING_MACHINE = 91;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_FITNESS_DATA_ELLIPTICAL = 92;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_IROWING = 93;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_FITNESS_DATA_BIKE = 94;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_EHEALTH_ELLIPTICAL = 95;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_BIKE = 96;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_HAMMER_ELLIPTICAL = 97;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_TACX_BIKE = 98;
    public static final int JALRILIA_EQUIPMENT_ID_SHEWAY_TREADMILL = 99;
    public static final int JALRILIA_EQUIPMENT_ID_TFT_BIKE = 100;
    public static final int JALRILIA_EQUIPMENT_ID_TFT_ELLIPTICAL = 101;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_ROWING_MACHINE = 102;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_HAMMER_ROWING_MACHINE = 103;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_ENDEX_TREADMILL = 104;
    /**
     * Mock ids 105 to 108 pair with the MOCK rows of the primary table, which use the MOCK network
     * and technology.
     */
    public final static int JALRILIA_EQUIPMENT_ID_MOCK_BIKE = 105;
    public final static int JALRILIA_EQUIPMENT_ID_MOCK_TREADMILL = 106;
    public final static int JALRILIA_EQUIPMENT_ID_MOCK_ELLIPTICAL = 107;
    public final static int JALRILIA_EQUIPMENT_ID_MOCK_ROWING = 108;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_FTMS_ELLIPTICAL = 109;
    public static final int JALRILIA_EQUIPMENT_ID_NOHRD_BIKE = 110;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_CONCEPT_2 = 111;
    public static final int JALRILIA_EQUIPMENT_ID_BLE_CYCLEOPS = 112;
    /**
     * The value 113 is not declared; the three modified ids run from 114 to 116.
     */
    public static final int JALRILIA_EQUIPMENT_ID_FITNESS_DATA_MODIFIED_ELLIPTICAL = 114;
    public static final int JALRILIA_EQUIPMENT_ID_FITNESS_DATA_MODIFIED_BIKE = 115;
    public static final int JALRILIA_EQUIPMENT_ID_FITNESS_DATA_MODIFIED_ROWING = 116;

    /**
     * Holds primary enum constants rather than int ids, unlike the groups below; the id-based test
     * for the same four rows is the boolean helper further down, which compares raw ids 31 to 34.
     */
    private static final JALRILIA_EQUIPMENT_PRIMARY[] BITGYM_EQUIPMENTS = {
            JALRILIA_EQUIPMENT_PRIMARY.BITGYM_BIKE,
            JALRILIA_EQUIPMENT_PRIMARY.BITGYM_ELLIPTICAL,
            JALRILIA_EQUIPMENT_PRIMARY.BITGYM_TREADMILL,
            JALRILIA_EQUIPMENT_PRIMARY.BITGYM_ROWING_MACHINE
    };

    /**
     * Only ids 17 to 21; other rows of the same technology, such as id 63 and the BTLE rows, are
     * not members, so code iterating this array does not see them.
     */
    private static final int[] ICONSOLE_EQUIPMENTS = {
            JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_GENERIC,
            JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_BIKING,
            JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_ELLIPTICAL,
            JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IBIKING,
            JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IRUNNING
    };

    /**
     * Ids 6 to 9 plus 30; the rowing machine id sits out of sequence, so a range check on 6 to 9
     * would miss it.
     */
    private static final int[] BH_EQUIPMENTS = {
            JALRILIA_EQUIPMENT_ID_BT_BH_GENERIC,
            JALRILIA_EQUIPMENT_ID_BT_BH_BIKE,
            JALRILIA_EQUIPMENT_ID_BT_BH_ELLIPTICAL,
            JALRILIA_EQUIPMENT_ID_BT_BH_TREADMILL,
            JALRILIA_EQUIPMENT_ID_BT_BH_ROWING_MACHINE
    };

    /**
     * Ids 16 and 22 to 24, matching the four rows of the primary table that use the BLE_FOOTPOD
     * technology.
     */
    private static final int[] FOOTPOD_EQUIPMENTS = {
            JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_GENERIC,
            JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_TREADMILL,
            JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_TREADMILL,
            JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_BIKE
    };

    /**
     * Ids 26 to 29 plus 35, the classic BT rows of this technology; the BTLE rows 41, 42 and 62 of
     * the matching BLE technology are not included.
     */
    private static final int[] KETTLER_EQUIPMENTS = {
            JALRILIA_EQUIPMENT_ID_BT_KETTLER_GENERIC,
            JALRILIA_EQUIPMENT_ID_BT_KETTLER_BIKE,
            JALRILIA_EQUIPMENT_ID_BT_KETTLER_ROWING_MACHINE,
            JALRILIA_EQUIPMENT_ID_BT_KETTLER_TREADMILL,
            JALRILIA_EQUIPMENT_ID_BT_KETTLER_ELLIPTICAL
    };


	/**
	 * Network types of the equipments
	 * used to retrieve the network of the equipment
	 * used to retrieve the icon associated to the network (GUI)
	 */
	public enum NETWORK_TYPE {
		/**
		 * Each constant pairs an icon resource with a display name. The names are not unique: BT
		 * and SMARTHOME both read Bluetooth, and ANTPLUS and FEC both read ANT+. Mapping back from
		 * a display name is therefore ambiguous, and several constants also share one icon.
		 */
		ANT(R.drawable.ic_protocol_ant, "ANT"),
		ANTPLUS(R.drawable.ic_protocol_ant_plus, "ANT+"),
		BTLE(R.drawable.ic_protocol_btle, "Bluetooth Smart 4.0"),
		BT(R.drawable.ic_protocol_btle, "Bluetooth"),
		COMPU_TRAINER(R.drawable.ic_protocol_compu_trainer, "WIFI"),
		SMARTHOME(R.drawable.ic_protocol_smarthome, "Bluetooth"),
		FEC(R.drawable.ic_protocol_fec, "ANT+"),
		BITGYM(R.drawable.ic_front_camera, "Camera"),
		CABLE(R.drawable.ic_protocol_smarthome, "Cable"),
        MOCK(R.drawable.ic_protocol_smarthome, "");

		private int drawable;
		private String technoName;

		NETWORK_TYPE(int drawableValue, String technoName) {
			this.technoName = technoName;
			this.drawable = drawableValue;
		}

		public String getTechnoName() {
			return technoName;
		}
	}

	/**
	 * Secondary equipments (sensors)
	 * Specificities of each piece of equipment
	 *
	 */
	public enum JALRILIA_EQUIPMENT_SECONDARY {
		/**
		 * Secondary rows describe sensors. Their constructor takes needEquipmentWeight before
		 * needDetailsOnDiscovery. The primary table instead derives the weight flag itself and
		 * takes the details flag followed by a UUID, so arguments cannot be copied between the two
		 * tables. Every row here has the details flag false and is typed TYPE_BIKE, including the
		 * heart-rate belts.
		 */
		BTLE_BIKE_SPEED_CADENCE(1, "bikeSpeedCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, true, false),
		BTLE_BIKE_CADENCE(3, "bikeCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, true, false),
		BTLE_BIKE_POWER(14, "btleBikePower", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, true, false),
		BTLE_HEARTRATE_BELT(2, "btleHeartRate", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, true, false),
		/**
		 * The only secondary row whose needEquipmentWeight is false.
		 */
		ANT_PLUS_BIKE_CADENCE(12, "antPlusBikeCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_CADENCE, false, false),
		ANT_PLUS_BIKE_SPEED_CADENCE(13, "antPlusBikeSpeedCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_SPEED_CADENCE, true, false),
		ANT_PLUS_BIKE_POWER(15, "antPlusBikePower", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_POWER, true, false),
		ANT_PLUS_HEARTRATE_BELT(25, "antPlusHeartRate", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_HEARTRATE, true, false);

		private int jalriliaEquipmentId;
		private String nameId;
		private EQUIPMENT_TYPE equipmentType;
		private NETWORK_TYPE networkType;
		private TECHNO_TYPE technoType;
        private boolean needEquipmentWeight;
        private boolean needDetailsOnDiscovery;


		private JALRILIA_EQUIPMENT_SECONDARY(int jalriliaEquipmentId, String nameId, EQUIPMENT_TYPE equipmentType, NETWORK_TYPE networkType, TECHNO_TYPE technoType, boolean needEquipmentWeight, boolean needDetailsOnDiscovery) {
			this.jalriliaEquipmentId = jalriliaEquipmentId;
			this.nameId = nameId;
			this.equipmentType = equipmentType;
			this.networkType = networkType;
			this.technoType = technoType;
            this.needEquipmentWeight = needEquipmentWeight;
            this.needDetailsOnDiscovery = needDetailsOnDiscovery;
        }

		public int getJalriliaEquipmentId() {
			return jalriliaEquipmentId;
		}

		public String getNameId() {
			return nameId;
		}

		public EQUIPMENT_TYPE getEquipmentType() {
			return equipmentType;
		}

		public NETWORK_TYPE getNetworkType() {
			return networkType;
		}

		public TECHNO_TYPE getTechnoType() {
			return technoType;
		}

        public boolean needEquipmentWeight() {
            return needEquipmentWeight;
        }

        public boolean needDetailsOnDiscovery() {
            return needDetailsOnDiscovery;
        }

		/**
		 * Switches on the type passed in, not on this row's own equipmentType, so any type's icon
		 * can be requested. TYPE_HOME_TRAINER, TYPE_STRIDE and TYPE_NONE fall to the default bike
		 * icon. A null argument makes the switch throw NullPointerException.
		 */
		public int getTypeIcon(EQUIPMENT_TYPE equipmentType){
			switch (equipmentType) {
				case TYPE_BIKE:
					return R.drawable.veloappartement;
				case TYPE_ELLIPTICAL:
					return R.drawable.equipment_elliptical;
				case TYPE_TREADMILL:
					return R.drawable.equipment_treadmill;
				case TYPE_ROWING_MACHINE:
					return R.drawable.equipment_rowing_machine;
				default:
					return R.drawable.veloappartement;
			}
		}
	}

	/**
	 * Primary equipments
	 * Specificities of each piece of equipment
	 * 
	 */
	public enum JALRILIA_EQUIPMENT_PRIMARY {
		/**
		 * jalriliaEquipmentId must equal the server ids declared above. It is not a unique key:
		 * several rows share 37, and primary ids 1, 3, 12, 13, 14 and 15 also appear among the
		 * secondary entries.
		 */
		ANT_QUBO_DIGITAL(4, "eliteDigital", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANT, TECHNO_TYPE.ANT_PLUS, false, null),

		/**
		 * After the technology, the arguments are needDetailsOnDiscovery and then discoveryUUID.
		 * Rows without a UUID pass null, and getDiscoveryUUID returns that null unchanged. Many
		 * rows share one UUID string, so a UUID alone does not identify a row.
		 */
		BTLE_BIKE_SPEED_CADENCE(1, "bikeSpeedCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false,"00001816-0000-1000-8000-00805F9B34FB"),
		BTLE_BIKE_CADENCE(3, "bikeCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false,"00001816-0000-1000-8000-00805F9B34FB"),
		BTLE_BIKE_SPEED(53, "btleBikeSpeed", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false,"00001816-0000-1000-8000-00805F9B34FB"),
		BTLE_BIKE_POWER(14, "btleBikePower", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false,"00001818-0000-1000-8000-00805F9B34FB"),
		BTLE_FOOTPOD_GENERIC(16, "btleFootpodGeneric", EQUIPMENT_TYPE.TYPE_STRIDE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FOOTPOD, true,"00001814-0000-1000-8000-00805F9B34FB"),
		BTLE_FOOTPOD_TREADMILL(22, "btleFootpodTreadmill", EQUIPMENT_TYPE.TYPE_STRIDE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FOOTPOD, false,"00001814-0000-1000-8000-00805F9B34FB"),
		BTLE_FOOTPOD_SPECIFIC_TREADMILL(23, "btleSpecificFootpodTreadmill", EQUIPMENT_TYPE.TYPE_STRIDE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FOOTPOD, true,"00001814-0000-1000-8000-00805F9B34FB"),
		BTLE_FOOTPOD_SPECIFIC_BIKE(24, "btleSpecificFootpodBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FOOTPOD, true,"00001814-0000-1000-8000-00805F9B34FB"),
		BTLE_KICKR(0, "kickr", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false, "00001818-0000-1000-8000-00805F9B34FB"),
		BTLE_KICKR_SNAP(67, "btleKickrSnap", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false, "00001818-0000-1000-8000-00805F9B34FB"),
		BTLE_KICKR_LIKE(66, "btleKickrLike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false, "00001818-0000-1000-8000-00805F9B34FB"),
		BTLE_KICKR_CORE(81, "btleKickrCore", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_WAHOO, false, "00001818-0000-1000-8000-00805F9B34FB"),

		/**
		 * Ids 111 and 112 sit near the top although they are the highest ids. The table is not
		 * sorted by id, which is why lookups such as isBTorBLE scan values() linearly.
		 */
		BLE_CONCEPT_2_OLDER_600(111, "btleConcept2Rower", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
		/**
		 * TYPE_HOME_TRAINER gives this row needEquipmentWeight true, and the bike name and icon
		 * resources, just as TYPE_BIKE would.
		 */
		BLE_CYCLEOPS_BIKING(112, "btleCycleOpsPowerBeam", EQUIPMENT_TYPE.TYPE_HOME_TRAINER, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
		COMPU_TRAINER(5, "compuTrainer", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.COMPU_TRAINER, TECHNO_TYPE.COMPUTRAINER, false, null),
		/**
		 * TYPE_NONE rows like this one get needEquipmentWeight false and fall to the bike name and
		 * icon defaults. Every TYPE_NONE row in this table has needDetailsOnDiscovery true, though
		 * some typed rows do as well.
		 */
		BH_GENERIC(6, "bhGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_CALROMEX, true, null),
		BH_BIKE(7, "bhBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_CALROMEX, false, null),
		BH_ELLIPTICAL(8, "bhElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_CALROMEX, false, null),
		BH_TREADMILL(9, "bhTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_CALROMEX, false, null),
		BH_ROWING_MACHINE(30, "btCalromexRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_CALROMEX, false, null),
        SMARTHOME(10, "smartHome", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.SMARTHOME, TECHNO_TYPE.SMARTHOME, false, null),
		FEC_BIKE(11, "fecBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.FEC, TECHNO_TYPE.ANT_PLUS_FEC, false, null),
		ANT_PLUS_BIKE_CADENCE(12, "antPlusBikeCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_CADENCE, false, null),
		ANT_PLUS_BIKE_SPEED(54, "antPlusBikeSpeed", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_SPEED, false, null),
		ANT_PLUS_BIKE_SPEED_CADENCE(13, "antPlusBikeSpeedCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_SPEED_CADENCE, false, null),
		ANT_PLUS_BIKE_POWER(15, "antPlusBikePower", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.ANTPLUS, TECHNO_TYPE.ANT_PLUS_BIKE_POWER, false, null),
		ICONSOLE_GENERIC(17, "iConsoleGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_ICONSOLE, true, null),
		ICONSOLE_PLUS_BIKING(18, "iConsolePlusBiking", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_ICONSOLE, false, null),
		ICONSOLE_PLUS_ELLIPTICAL(19, "iConsolePlusElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_ICONSOLE, false, null),
		/**
		 * Classic BT network but with a UUID; every other row on the BT network passes null.
		 */
		ICONSOLE_IBIKING(20, "iConsoleIBiking", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_ICONSOLE, false, "00001816-0000-1000-8000-00805F9B34FB"),
		ICONSOLE_IBIKING_BLE(90, "btleIconsoleIbiking", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ICONSOLE, false, null),
        ICONSOLE_IROWING_BLE(93, "btleIconsoleRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ICONSOLE, false, null),
		ICONSOLE_IRUNNING(21, "iConsoleIRunning", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_ICONSOLE, false, null),
		ICONSOLE_TREADMILL_DKN(63, "btIconsoleDKNTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_ICONSOLE, false, null),
		KETTLER_GENERIC(26, "btKettlerGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_KETTLER, true, null),
		KETTLER_BIKE(27, "btKettlerBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_KETTLER, false, null),
		KETTLER_ROWING_MACHINE(28, "btKettlerRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BT, TECHNO_TYPE.BT_KETTLER, false, null),
		KETTLER_TREADMILL(29, "btKettlerTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_KETTLER, false, null),
		KETTLER_ELLIPTICAL(35, "btKettlerElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BT, TECHNO_TYPE.BT_KETTLER, false, null),
		BITGYM_BIKE(31, "bitgymBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BITGYM, TECHNO_TYPE.BITGIM, false, null),
		BITGYM_ELLIPTICAL(32, "bitgymElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BITGYM, TECHNO_TYPE.BITGIM, false, null),
		BITGYM_TREADMILL(33, "bitgymTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BITGYM, TECHNO_TYPE.BITGIM, false, null),
		BITGYM_ROWING_MACHINE(34, "bitgymRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BITGYM, TECHNO_TYPE.BITGIM, false, null),
		/**
		 * Typed TYPE_BIKE and flagged for discovery details, so it gets needEquipmentWeight true
		 * from its type.
		 */
		BLE_GENERIC(36, "bleGeneric", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, true, null),
		/**
		 * Three rows share id 37 and the same UUID. A scan by id, such as the one in isBTorBLE,
		 * stops at this first row, so the other two are reached only by their enum constants.
		 */
		BLE_BIKE_SPEED_CADENCE(37, "bikeSpeedCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, "00001816-0000-1000-8000-00805F9B34FB"),
        BLE_BIKE_SPEED(37, "bikeSpeed", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, "00001816-0000-1000-8000-00805F9B34FB"),
        BLE_BIKE_CADENCE(37, "bikeCadence", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, "00001816-0000-1000-8000-00805F9B34FB"),
		BLE_CALROMEX_GENERIC(43, "btleCalromexGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_CALROMEX, true, null),
		BLE_CALROMEX_BIKE(44, "btleCalromexBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_CALROMEX, false, null),
		BLE_CALROMEX_ELLIPTICAL(45, "btleCalromexElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_CALROMEX, false, null),
		BLE_CALROMEX_TREADMILL(46, "btleCalromexTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_CALROMEX, false, null),
		BLE_CALROMEX_ROWING_MACHINE(47, "btleCalromexRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_CALROMEX, false, null),
        BLE_ICONSOLE_PLUS(38, "btleIconsoleBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ICONSOLE, false, null),
        BLE_ICONSOLE_PLUS_ELLIPTICAL(55, "btleIconsoleElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ICONSOLE, false, null),
        BLE_ICONSOLE_IRUNNING_PLUS(57, "btleIconsoleTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ICONSOLE, false, null),
        BLE_ENDEX_GENERIC(39, "btleEndexGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ENDEX, true, null),
        BLE_ENDEX_BIKE(40, "btleEndexBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ENDEX, false, null),
        BLE_ENDEX_ELLIPTICAL(56, "btleEndexElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ENDEX, false, null),
        BLE_ENDEX_TREADMILL(104, "btleEndexTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_ENDEX, false, null),
        BLE_KETTLER_GENERIC(41, "btleKettlerGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_KETTLER, true,"638AF000-7BDE-3E25-FFC5-9DE9B2A0197A"),
        BLE_KETTLER_BIKE(42, "btleKettlerBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_KETTLER, false,"638AF000-7BDE-3E25-FFC5-9DE9B2A0197A"),
        BLE_KETTLER_ELLIPTICAL(62, "btleKettlerElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_KETTLER, false,"638AF000-7BDE-3E25-FFC5-9DE9B2A0197A"),
        /**
         * Rows 64 and 65 use the generic BLE technology and a different UUID from rows 41, 42 and
         * 62 above, so code that switches on technology groups them with the other plain BLE rows.
         */
        BLE_KETTLER_POWER_OPT_BIKE(64, "btleBikePowerOpt", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, "00001818-0000-1000-8000-00805F9B34FB"),
        BLE_KETTLER_POWER_OPT_ELLIPTICAL(65, "btleBikePowerOptElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, "00001818-0000-1000-8000-00805F9B34FB"),
		BLE_SUNWAY_GENERIC(48, "btleSunwayGeneric", EQUIPMENT_TYPE.TYPE_NONE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_SUNWAY, true, null),
		BLE_SUNWAY_TREADMILL(51, "btleSunwayTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_SUNWAY, false, null),
        BLE_KINETIC_BIKE_SENSOR(58, "btleKineticInRide", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_KINETIC, false, "E9410100-B434-446B-B5CC-36592FC4C724"),
        BLE_KINETIC_BIKE_SMART(59, "btleKineticSmartControl", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_KINETIC, false, "E9410200-B434-446B-B5CC-36592FC4C724"),
        /**
         * The four rows with the BLE_FTMS technology share one UUID and differ only in id, name
         * and type.
         */
        BLE_FTMS_BIKE(60, "btleFitnessMachineBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FTMS, false, "00001826-0000-1000-8000-00805F9B34FB"),
        BLE_FTMS_ROWING_MACHINE(72, "btleFitnessMachineRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FTMS, false, "00001826-0000-1000-8000-00805F9B34FB"),
        BLE_FTMS_TREADMILL(85, "btleFitnessMachineTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FTMS, false, "00001826-0000-1000-8000-00805F9B34FB"),
        BLE_FTMS_ELLIPTICAL(109, "btleFitnessMachineElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_FTMS, false, "00001826-0000-1000-8000-00805F9B34FB"),
        BLE_CICLOTTE_BIKE(61, "btleCiclotteBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, "00001818-0000-1000-8000-00805F9B34FB"),
        BLE_JETBLACK_BIKE(68, "btleJetBlackBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_DELIGHTECH_BIKE(69, "btleDelightechBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_DELIGHTECH_ELLIPTICAL(70, "btleDelightechElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_DELIGHTECH_ROWING_MACHINE(71, "btleDelightechRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_DELIGHTECH_TREADMILL(79, "btleDelightechTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_HAMMER_BIKE(73, "btleHammerBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_HAMMER_ELLIPTICAL(97, "btleHammerElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_HAMMER_ROWING_MACHINE(103, "btleHammerRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_DOMYOS_BIKE(75, "btleDomyosBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DOMYOS, false, null),
        BLE_DOMYOS_ELLIPTICAL(76, "btleDomyosElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DOMYOS, false, null),
        BLE_DOMYOS_TREADMILL(77, "btleDomyosTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DOMYOS, false, null),
        BLE_DOMYOS_ROWING_MACHINE(78, "btleDomyosRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DOMYOS, false, null),
        BLE_DYACO_BIKE(82, "btleDyacoBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DYACO, false, null),
        BLE_DYACO_ELLIPTICAL(83, "btleDyacoElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DYACO, false, null),
        BLE_DYACO_TREADMILL(84, "btleDyacoTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_DYACO, false, null),
        BLE_LANDAVIO_TREADMILL(86, "btleLandaVioTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_LANDAVIO, false, null),
        BLE_LANDAVIO_ELLIPTICAL(87, "btleLandaVioElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_LANDAVIO, false, null),
        BLE_LANDAVIO_BIKE(96, "btleLandaVioBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_LANDAVIO, false, null),
        BLE_LANDAVIO_ROWING_MACHINE(102, "btleLandaVioRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE_LANDAVIO, false, null),
        BLE_EHEALTH_BIKE(88, "btleEHealthBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_EHEALTH_ROWING_MACHINE(89, "btleEHealthRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_EHEALTH_ELLIPTICAL(95, "btleEHealthElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_FITNESS_DATA_ROWING_MACHINE(91, "btleFitnessDataRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_FITNESS_DATA_ELLIPTICAL(92, "btleFitnessDataElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_FITNESS_DATA_BIKE(94, "btleFitnessDataBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        /**
         * Ids 114 to 116 are declared in the order 114, 116, 115. Only values() iteration order
         * and ordinal() follow the declaration order; the ids do not.
         */
        BLE_FITNESS_DATA_ELLIPTICAL_MODIFIED(114, "btleFitnessDataModifiedElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_FITNESS_DATA_ROWING_MODIFIED(116, "btleFitnessDataModifiedRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_FITNESS_DATA_BIKE_MODIFIED(115, "btleFitnessDataModifiedBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),
        BLE_TACX_BIKE(98, "btleTacxSmartTrainer", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null),


        /**
         * Rows on the CABLE network, whose display name is Cable. Their technologies are two
         * separate CABLE_ constants, so the two cabled families can be told apart.
         */
        CABLE_SHEWAY_TREADMILL(99, "shewayEmbeddedTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.CABLE, TECHNO_TYPE.CABLE_SHEWAY, false, null),
        TFT_BIKE(100, "embeddedQuaveZaBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.CABLE, TECHNO_TYPE.CABLE_TFT, false, null),
        TFT_ELLIPTICAL(101, "embeddedQuaveZaElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.CABLE, TECHNO_TYPE.CABLE_TFT, false, null),

        /**
         * The declaration order here differs from id order: 105, 107, 106, 108.
         */
        MOCK_BIKE(105, "jalriliaMockBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.MOCK, TECHNO_TYPE.MOCK, false, null),
        MOCK_ELLIPTICAL(107, "jalriliaMockElliptical", EQUIPMENT_TYPE.TYPE_ELLIPTICAL, NETWORK_TYPE.MOCK, TECHNO_TYPE.MOCK, false, null),
        MOCK_TREADMILL(106, "jalriliaMockTreadmill", EQUIPMENT_TYPE.TYPE_TREADMILL, NETWORK_TYPE.MOCK, TECHNO_TYPE.MOCK, false, null),
        MOCK_ROWING_MACHINE(108, "jalriliaMockRowingMachine", EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, NETWORK_TYPE.MOCK, TECHNO_TYPE.MOCK, false, null),

        /**
         * This last row ends the constant list with a semicolon, so new rows go before it.
         */
        BLE_NOHRD_BIKE(110, "btleNohrdBike", EQUIPMENT_TYPE.TYPE_BIKE, NETWORK_TYPE.BTLE, TECHNO_TYPE.BLE, false, null);

		private int jalriliaEquipmentId;
		private String nameId;
		private EQUIPMENT_TYPE equipmentType;
		private NETWORK_TYPE networkType;
		private TECHNO_TYPE technoType;
		private boolean needDetailsOnDiscovery;
		private boolean needEquipmentWeight;
		private String discoveryUUID;

		private JALRILIA_EQUIPMENT_PRIMARY(int jalriliaEquipmentId, String nameId, EQUIPMENT_TYPE equipmentType, NETWORK_TYPE networkType, TECHNO_TYPE technoType, boolean needDetailsOnDiscovery, String discoveryUUID) {
			this.jalriliaEquipmentId = jalriliaEquipmentId;
			this.nameId = nameId;
			this.equipmentType = equipmentType;
			this.networkType = networkType;
			this.technoType = technoType;
			this.needDetailsOnDiscovery = needDetailsOnDiscovery;
			// This flag is not a constructor parameter: it is true only for TYPE_BIKE and
			// TYPE_HOME_TRAINER. MOCK_BIKE therefore gets true and MOCK_TREADMILL false, whatever
			// the discovery flag is.
			this.needEquipmentWeight = equipmentType == EQUIPMENT_TYPE.TYPE_BIKE || equipmentType == EQUIPMENT_TYPE.TYPE_HOME_TRAINER;
			this.discoveryUUID = discoveryUUID;
		}

		public int getJalriliaEquipmentId() {
			return jalriliaEquipmentId;
		}

		public String getNameId() {
			return nameId;
		}

		public EQUIPMENT_TYPE getEquipmentType() {
			return equipmentType;
		}

		public NETWORK_TYPE getNetworkType() {
			return networkType;
		}

		public TECHNO_TYPE getTechnoType() {
			return technoType;
		}

		public boolean needEquipmentWeight() {
			return needEquipmentWeight;
		}

		public boolean needDetailsOnDiscovery() {
			return needDetailsOnDiscovery;
		}

		public String getDiscoveryUUID() {
			return discoveryUUID;
		}

		/**
		 * Get resource name id associated to the equipment type
		 * @return string resource of the type, bike by default
		 */
		public int getTypeNameRes() {
			// TYPE_NONE and TYPE_STRIDE have no case here, so they leave the switch and get the
			// bike string from the return after it.
			switch (equipmentType) {
				case TYPE_BIKE:
				case TYPE_HOME_TRAINER:
					return R.string.equipmentTypeBike;
				case TYPE_TREADMILL:
					return R.string.equipmentTypeTreadmill;
				case TYPE_ELLIPTICAL:
					return R.string.equipmentTypeElliptical;
				case TYPE_ROWING_MACHINE:
					return R.string.equipmentTypeRowingMachine;
			}
			return R.string.equipmentTypeBike;
		}

		/**
		 * Get Icon associated to the equipment type
		 * @return drawable resource of the type, bike by default
		 */
		public int getTypeIconRes(){
			// Same mapping as getTypeNameRes but for drawables. The default branch covers
			// TYPE_NONE and TYPE_STRIDE, so rows typed as stride show the bike icon.
			switch (equipmentType) {
                case TYPE_BIKE:
                case TYPE_HOME_TRAINER:
					return R.drawable.veloappartement;
                case TYPE_ELLIPTICAL:
					return R.drawable.equipment_elliptical;
                case TYPE_TREADMILL:
					return R.drawable.equipment_treadmill;
                case TYPE_ROWING_MACHINE:
					return R.drawable.equipment_rowing_machine;
				default:
					return R.drawable.veloappartement;
			}
		}
	}

	/**
	 * Enum referencing the interactivity types used
	 */
	public enum InteractivityType {
		/**
		 * Stored in the interactivityType field near the end of the class, which stays null until
		 * setInteractivityType is called.
		 */
		INTERACTIVE,
		CLASSIC,
		SMART,
		UNKNOWN,
	}

	/**
	 * Will determine the behavior of the fan on the equipment
	 */
	public enum DEVICE_MODE {
		/** Device will act as a brake **/
		BRAKE,
		/** Device will act as a target power **/
		TARGET_POWER,
	}

	/**
	 * NONE is the starting value of mPowerRangeValue. The other values arrive only through
	 * setPowerRangeValue, since no method of this class computes them.
	 */
	public enum IN_POWER_RANGE {
		NONE,
		BELOW,
		INSIDE,
		ABOVE,
	}

	/**
	 * Jalrilia supported technologies
	 * Used to have the name of the technology being used by the equipment (ANT+, BLE, WiFi...)
	 */
	public enum TECHNO_TYPE {
		/**
		 * Finer-grained than NETWORK_TYPE: the rows on the BTLE network alone use BLE, BLE_FTMS,
		 * BLE_WAHOO, BLE_FOOTPOD and several other technologies.
		 */
		NONE,
		ANT_PLUS,
		ANT_PLUS_BIKE_CADENCE,
        ANT_PLUS_BIKE_SPEED,
		ANT_PLUS_BIKE_SPEED_CADENCE,
		ANT_PLUS_BIKE_POWER,
		ANT_PLUS_FEC,
		ANT_PLUS_HEARTRATE,
		BITGIM,
		BT,
		BT_CALROMEX,
		BT_ICONSOLE,
		BT_KETTLER,
		BLE,
		BLE_FTMS,
		BLE_WAHOO,
		BLE_CALROMEX,
		BLE_ICONSOLE,
		BLE_ENDEX,
		BLE_KETTLER,
		BLE_SUNWAY,
        BLE_KINETIC,
		BLE_FOOTPOD,
		COMPUTRAINER,
		SMARTHOME,
        BLE_DOMYOS,
        BLE_DYACO,
        BLE_LANDAVIO,
        CABLE_SHEWAY,
        CABLE_TFT,
        MOCK,
    }

    /**
     * Enum to describe the supported bike types available in Jalrilia
     * Each item holds the wind and rolling resistance of the bike type
     */
    public enum BIKE_TYPE_V3 {
        /**
         * Same ids, name resources and coefficients as BIKE_TYPE below. Only nameId differs, in
         * snake case here and camel case there, so a stored nameId shows which enum it came from.
         */
        TRI_BIKE(0, "triathlon_bike", R.string.bikeTypeTriBike, 0.3457f, 0.0033f),
        ROAD_BIKE_IN_DROPS(1, "road_bike_in_drops", R.string.bikeTypeRoadBikeInDrops, 0.416f, 0.0033f),
        ROAD_BIKE(2, "road_bike", R.string.bikeTypeRoadBike, 0.6f, 0.0033f),
        MOUNTAIN_BIKE(3, "mountain_bike", R.string.bikeTypeMountainBike, 0.7f, 0.0046f);

        private int id;
        private String nameId;
        private int nameRessourceId;
        private float windResistance;
        private float rollingResistance;

        private BIKE_TYPE_V3(int id, String nameId, int nameRessourceId, float windResistance, float rollingResistance) {
            this.id = id;
            this.nameId = nameId;
            this.nameRessourceId = nameRessourceId;
            this.windResistance = windResistance;
            this.rollingResistance = rollingResistance;
        }

        public int getId() {
            return id;
        }

        public String getNameId() {
            return nameId;
        }

        public int getNameRessourceId() {
            return nameRessourceId;
        }

        public float getWindResistance() {
            return windResistance;
        }

        public float getRollingResistance() {
            return rollingResistance;
        }
    }

	/**
	 * Enum to describe the supported bike types available in Jalrilia
	 * Each item holds the wind and rolling resistance of the bike type
	 */
	public enum BIKE_TYPE {
		/**
		 * Wind resistance rises from 0.3457 for the tri bike to 0.7 for the mountain bike, while
		 * the first three rows share one rolling resistance. Ids follow declaration order 0 to 3,
		 * so getId() and ordinal() agree only as long as the rows keep their order.
		 */
		TRI_BIKE(0, "triathlonBike", R.string.bikeTypeTriBike, 0.3457f, 0.0033f),
		ROAD_BIKE_IN_DROPS(1, "roadBikeInDrops", R.string.bikeTypeRoadBikeInDrops, 0.416f, 0.0033f),
		ROAD_BIKE(2, "roadBike", R.string.bikeTypeRoadBike, 0.6f, 0.0033f),
		MOUNTAIN_BIKE(3, "mountainBike", R.string.bikeTypeMountainBike, 0.7f, 0.0046f);

		private int id;
		private String nameId;
		private int nameRessourceId;
		private float windResistance;
		private float rollingResistance;

		private BIKE_TYPE(int id, String nameId, int nameRessourceId, float windResistance, float rollingResistance) {
			this.id = id;
			this.nameId = nameId;
			this.nameRessourceId = nameRessourceId;
			this.windResistance = windResistance;
			this.rollingResistance = rollingResistance;
		}

		public int getId() {
			return id;
		}

		public String getNameId() {
			return nameId;
		}

		public int getNameRessourceId() {
			return nameRessourceId;
		}

		public float getWindResistance() {
			return windResistance;
		}

		public float getRollingResistance() {
			return rollingResistance;
		}
	}

	public enum EQUIPMENT_TYPE {
        /**
         * intValue does not follow declaration order: TYPE_ELLIPTICAL is 4 while
         * TYPE_ROWING_MACHINE is 2. toInt() and ordinal() therefore differ and are not
         * interchangeable.
         */
        TYPE_NONE("none", 0),
        TYPE_BIKE("bike", 1), // Classic bike
        TYPE_HOME_TRAINER("home_trainer", 6), // Home trainer
		TYPE_ELLIPTICAL("elliptical", 4),
		TYPE_ROWING_MACHINE("rowing", 2),
		TYPE_TREADMILL("treadmill", 3),
        TYPE_STRIDE("stride", 5),
		;
		private String stringValue;
		private int intValue;

		private EQUIPMENT_TYPE(String toString, int value) {
			stringValue = toString;
			intValue = value;
		}

		/**
		 * Because toString is overridden, string concatenation and logs show the lowercase label,
		 * such as bike, while valueOf still needs the constant name TYPE_BIKE.
		 */
		@Override
		public String toString() {
			return stringValue;
		}

		public int toInt() {
			return intValue;
		}
	}

	/**
	 * Enum to describe the possibles features the equipment may have
	 */
	public enum EQUIPMENT_FEATURE {

		/** When equipment can compute calculated cadence **/
		FEATURE_CADENCE,

		/** When equipment can compute calculated calorie **/
		FEATURE_CALORIE,

		/** When equipment can compute calculated distance **/
		FEATURE_DISTANCE,

		/** When equipment can detect heart rate **/
		FEATURE_HEART_RATE,

		/** When equipment can detect power **/
		FEATURE_POWER,

		/** When equipment can set its incline level **/
		FEATURE_SLOPE,

		/** When equipment can compute speed **/
		FEATURE_SPEED,

        /**
         * When equipment can compute its track % progression.
         */
        FEATURE_PERCENTAGE_COMPLETE,

        /**
         * When equipment does not have any degree based incline level feature but has still level features.
         */
        FEATURE_LEVEL,

        /** Specific feature for treadmills, generates ticks **/
        FEATURE_TICKS,
    }

    public enum EQUIPMENT_CALCULATION_METHOD {
        SPEED,
        CADENCE,
        POWER,
    }

	/**
	 * Matches ids 3, 1, 12 and 13 only; the shared id 37 and the speed-only ids return false.
	 */
	public static boolean isCadence(int jalriliaEquipmentId) {
		return jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_BTLE_BIKE_CADENCE
				|| jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED_CADENCE
				|| jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_CADENCE
				|| jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_SPEED_CADENCE;
	}

	/**
	 * Matches ids 14 and 15 only.
	 */
	public static boolean isPower(int jalriliaEquipmentId) {
		return jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_BTLE_BIKE_POWER
				|| jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_POWER;
	}

	/**
	 * Matches ids 2 and 25, which exist only as secondary rows; no primary row carries either id.
	 */
	public static boolean isHeartRate(int jalriliaEquipmentId) {
		return jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_BTLE_HEARTRATE
				|| jalriliaEquipmentId == JALRILIA_EQUIPMENT_ID_ANT_PLUS_HEARTRATE_SENSOR;
	}

    public static boolean isBTorBLE(int jalriliaEquipmentId) {
        // The first primary row with a matching id decides. A BT or BTLE network returns true at
        // once, and any other network breaks out to the secondary scan. For id 12 the primary row
        // is ANT+, so the secondary row with id 12 is checked and, also being ANT+, gives false.
        // Id 2 has no primary row, and its secondary BTLE row gives true. An id found in neither
        // table gives false.
        for (JALRILIA_EQUIPMENT_PRIMARY equipment : JALRILIA_EQUIPMENT_PRIMARY.values()) {
            if (jalriliaEquipmentId == equipment.getJalriliaEquipmentId()) {
                if (equipment.getNetworkType() == NETWORK_TYPE.BT || equipment.getNetworkType() == NETWORK_TYPE.BTLE) {
                    return true;
                }
                // Stops after the first id match even when that row is not BT or BTLE, so later
                // primary rows with the same id are never examined.
                break;
            }
        }
        // Not a BT/BLE primary equipment: look in the secondary ones
        for (JALRILIA_EQUIPMENT_SECONDARY equipment : JALRILIA_EQUIPMENT_SECONDARY.values()) {
            if (jalriliaEquipmentId == equipment.getJalriliaEquipmentId()) {
                return equipment.getNetworkType() == NETWORK_TYPE.BT || equipment.getNetworkType() == NETWORK_TYPE.BTLE;
            }
        }
        return false;
    }

    public static int[] getIconsoleEquipments() {
        return ICONSOLE_EQUIPMENTS;
    }

    public static int[] getBhEquipments() {
        return BH_EQUIPMENTS;
    }

    public static int[] getFootpodEquipments() {
        return FOOTPOD_EQUIPMENTS;
    }

    public static int[] getKettlerEquipments() {
        return KETTLER_EQUIPMENTS;
    }

    /**
     * Compares raw ids 31 to 34, the same ids carried by the four enum constants in the private
     * group array.
     */
    public static boolean isBitGym(int equipmentId) {
        return equipmentId == JALRILIA_EQUIPMENT_ID_BITGYM_BIKE ||
                equipmentId == JALRILIA_EQUIPMENT_ID_BITGYM_ELLIPTICAL ||
                equipmentId == JALRILIA_EQUIPMENT_ID_BITGYM_ROWING_MACHINE ||
                equipmentId == JALRILIA_EQUIPMENT_ID_BITGYM_TREADMILL;
    }

    public static JALRILIA_EQUIPMENT_PRIMARY[] getBitgymEquipments() {
        return BITGYM_EQUIPMENTS;
    }

	public static final int BIKE_WEIGHT = 10;

	/**
	 * Caps mDataStaleTimes at 1 in both updateDataTimes and mDataLoop, so the counter only takes
	 * the values -1, 0 and 1.
	 */
	private static final int MAX_STALE_TIMES = 1;
	protected boolean isDataStale(Object before, Object after) {
		return false;
	}

	/**
	 * Starts at -1, the value updateDataTimes writes when nothing is stale. resetStaleData writes
	 * 0, and so does the non-stale branch of mDataLoop.
	 */
	private int mDataStaleTimes = -1;
	private static final int DATA_STALE_TIME_INTERVAL = 1;
    /**
     * Created in the constructor. Running it once performs one stale-counter step, the same as
     * updateDataTimes except that its non-stale branch resets the counter to 0 rather than -1.
     */
    protected Runnable mDataLoop;
	private ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);
	private ScheduledFuture mScheduledFuture;

	public EQUIPMENT_TYPE getType() {
		// Returns TYPE_NONE until mType is assigned; increaseInclineOffset, onEquipmentUpdate and
		// isTreadmill all branch on this value.
		return mType;
	}

	public List<SlopeCoefficient> getmSlopeCoefficient() {
		return mSlopeCoefficient;
	}

	public boolean isStarted() {
		return mIsStarted;
	}

	// The real target slope set by the device. Can be different from mTarget slope if incline is set to low/high level
	protected float mTargetSlope = -1;

	protected boolean mShouldTryReconnect = true;
	/**
	 * The last speed and slope passed to onEquipmentUpdate, overwritten on every sample before the
	 * listener is called.
	 */
	protected float mSpeed, mSlope;
	protected float mLastTargetSlope = 0;
	protected long mLastTargetSlopeTime = System.currentTimeMillis();
	protected float mTargetSpeed = 0;
	protected float mLastTargetSpeed = 0;

	protected float mHeartRate = 0, mLastHeartRate = 0;
	/**
	 * The constructor fills both maps with false for every feature, and entries become true only
	 * when true is put into them. mReceiver gates receive and canReceive, while mSender backs
	 * hasFeature.
	 */
	protected Map<EQUIPMENT_FEATURE, Boolean> mReceiver = new HashMap<EQUIPMENT_FEATURE, Boolean>();
	protected Map<EQUIPMENT_FEATURE, Boolean> mSender = new HashMap<EQUIPMENT_FEATURE, Boolean>();

	protected EquipmentListener mEquipmentListener = null;

	protected boolean mNeedUserActionToStart = false;
	/**
	 * These defaults hold until setUserInfos replaces all four fields together.
	 */
	protected int mAge = 30;
	protected int mHeight = 175;

	protected boolean mIsMale = true;
	protected int mWeight = 85;

	/**
	 * Both resistances stay at -1 until setOtherInfos runs, and the wheel circumference keeps its
	 * default until that same call.
	 */
	protected float mRollingResistance = -1, mWindResistance = -1, mWheelCircumference = 2096;

	protected float mLevelWithoutOffset = 0, mLevelOffset = 0;
	/**
	 * Level bounds default to 1 and 16. receive caps slope targets at 15 only when mMaxLevel is
	 * below 15, so with these defaults no cap applies.
	 */
	protected float mMinLevel = 1, mMaxLevel = 16;


	/**
	 * Both stay at -1 unless a range is set, and the getters return these raw values, so callers
	 * see -1 when none was set.
	 */
	protected float mMinPower = -1, mMaxPower = -1;
	
	protected List<SlopeCoefficient> mSlopeCoefficient = null;
	/**
	 * Index into mSlopeCoefficient of the last matched range. It starts at 0, so a first slope
	 * that matches no range still selects element 0.
	 */
	protected int mCurrentSlopeCoefficient = 0; 
	/**
	 * The value -1 means nothing has been returned yet, so the next match is returned even when it
	 * is index 0. resetLastSlopeCoefficient restores -1.
	 */
	protected int mLastSlopeCoefficient = -1;

	protected boolean mIsStarted = true;
	protected boolean mIsEnabled = true;

	protected DEVICE_MODE mDeviceMode = DEVICE_MODE.BRAKE;
	/**
	 * Set by onEquipmentConnected and setIsConnected; cleared by onEquipmentConnectFailed,
	 * onEquipmentDisconnected and disconnect. receive ignores all input while it is false.
	 */
	private boolean mIsConnected = false;

	/**
	 * False by default, which makes isStaleSpeedCadence return false whatever the timestamps hold.
	 */
	protected boolean mCanStaleData = false;
	/**
	 * Each timestamp starts at -1, meaning no sample yet. isStaleSpeedCadence compares
	 * lastTimeSpeed against whole seconds of System.nanoTime, so any writer must use that same
	 * scale.
	 */
	protected long lastTimeCadence = -1;
	protected long lastTimeSpeed = -1;
	protected long lastTimePower = -1;

	protected boolean isStaleHeartRate = false;
	protected boolean isStaleCrankRevs = false;
	protected boolean isStaleWheelRevs = false;
	/**
	 * Read by both stale-counter steps alongside isStaleSpeedCadence; either one being true counts
	 * as stale.
	 */
	protected boolean isStaleBikePower = false;
    protected boolean mIsInPowerRange;
    protected IN_POWER_RANGE mPowerRangeValue = IN_POWER_RANGE.NONE;

	private boolean isDeviceOnEquipment = true;

	public void increaseInclineOffset() {

		Log.d("THOMASDEBUG", "level offset " + mLevelOffset);
		// Treadmills step the offset by whole units and everything else, stride included, by 0.5.
		// Two calls give 2.0 on a treadmill and 1.0 on a bike.
		if (getType() == EQUIPMENT_TYPE.TYPE_TREADMILL) {
			mLevelOffset += 1;
		} else {
			mLevelOffset += 0.5;
		}
		Log.d("THOMASDEBUG", "level offset " + mLevelOffset);
	}

	public void decreaseInclineOffset() {
		// Mirror of the increase path with no lower bound, so three calls on a bike starting from
		// 0 leave the offset at -1.5.
		if (getType() == EQUIPMENT_TYPE.TYPE_TREADMILL) {
			mLevelOffset -= 1;
		} else {
			mLevelOffset -= 0.5;
		}
	}
	
	public void resetInclineOffset() {
		mLevelOffset = 0;
	}

	public float getInclineOffset() {
		return mLevelOffset;
	}
	
	public float getTargetLevel() {
		return mTargetLevel;
	}

	/**
	 * Overwritten with the sample slope at the end of each onEquipmentUpdate, so
	 * getCurrentResistance returns the last reported slope.
	 */
	protected float currentResistance;
	protected float mTargetLevel;
	protected float mTargetPower;

	public float getCurrentResistance() {
		return currentResistance;
	}

	private Context mAppContext;
	public void setApplicationContext(Context context) {
		mAppContext = context;
		// Reads the weightFloat preference, with 70 as the default, and truncates it to an int
		// before storing, so 72.9 becomes 72. Until this runs the weight is 0, and both power
		// estimators return 0.
		mFitnessUserWeight = (int) PreferenceManager.getDefaultSharedPreferences(context).getFloat("weightFloat", 70);
	}

	public void receive(EQUIPMENT_FEATURE feature, float value) {
		// A feature is applied only when its receiver flag is true and the equipment is connected;
		// features without a case fall to default and are dropped. A null feature has no map
		// entry, so unboxing the null result throws NullPointerException.
		if (mReceiver.get(feature) && mIsConnected) {
			switch (feature) {
				case FEATURE_SPEED:
					// Each branch copies the current target into its Last field before overwriting
					// it, so after every call the pair holds the old and the new value.
					mLastTargetSpeed = mTargetSpeed;
					mTargetSpeed = value;
					break;
				case FEATURE_HEART_RATE:
					mLastHeartRate = mHeartRate;
					mHeartRate = value;
					break;
				case FEATURE_SLOPE:
					// Equipments with less than 15 levels are limited to a 15 slope
					float slope = mMaxLevel < 15 && value > 15 ? 15 : value;
					mLastTargetSlope = mTargetSlope;
					mTargetSlope = slope;
					break;
				default:
					break;
			}
		}
	}

	public boolean canReceive(EQUIPMENT_FEATURE feature) {
		// Unlike hasFeature there is no containsKey guard, so this depends on the constructor
		// having seeded every feature.
		return mReceiver.get(feature);
	}

	public void setSlopeCoefficient(List<SlopeCoefficient> slopeCoefficient) {
		mSlopeCoefficient = slopeCoefficient;
	}

	/**
	 * Find the coefficient whose slope range contains the given slope
	 * @return the coefficient if it changed since the last call, else null
	 */
	public SlopeCoefficient getCurrentSlopeCoefficient(float slope) {
		// Needs at least two ranges; with a null, empty or single-entry list it returns null every
		// time. Each range is open below and closed above, and the first match in list order wins.
		if (mSlopeCoefficient != null && mSlopeCoefficient.size() > 1) {
			for (int i = 0; i < mSlopeCoefficient.size(); i++) {
				SlopeCoefficient coefficient = mSlopeCoefficient.get(i);
				if (slope > coefficient.getSlopeMin() && slope <= coefficient.getSlopeMax()) {
					mCurrentSlopeCoefficient = i;
					break;
				}
			}
			// Example with ranges (-10,0] and (0,10]: slope 5 gives index 1 and returns that
			// range; a second call with 7 still maps to 1 and returns null; slope 0 then maps to
			// index 0 and returns that range.
			if (mLastSlopeCoefficient == mCurrentSlopeCoefficient) {
				return null;
			}
			mLastSlopeCoefficient = mCurrentSlopeCoefficient;
			return mSlopeCoefficient.get(mCurrentSlopeCoefficient);
		}
		return null;
	}

	public void updateDataTimes() {

		// Any stale source adds one step, otherwise the counter drops to -1. Starting from -1,
		// three stale calls give 0, then 1, then 2, which the cap turns into 1.
		mDataStaleTimes =
				(isStaleSpeedCadence() || isStaleBikePower) ?
						mDataStaleTimes + DATA_STALE_TIME_INTERVAL : -DATA_STALE_TIME_INTERVAL;


		mDataStaleTimes = mDataStaleTimes <= MAX_STALE_TIMES ? mDataStaleTimes : MAX_STALE_TIMES;
	}

	protected void checkForDataStale() {
	}

	/**
	 * Clearing lastTimeSpeed to -1 makes isStaleSpeedCadence return false until a new time is
	 * stored, and the counter restarts at 0.
	 */
	public void resetStaleData() {
        lastTimeCadence = -1;
        lastTimeSpeed = -1;
        lastTimePower = -1;
        mDataStaleTimes = 0;
    }

	protected void resetStaleData(boolean doCancel) {
    }

	public boolean isDataStale() {
		return false;
	}

	public boolean isStaleSpeedCadence() {

		if (!mCanStaleData)
			return false;

		// Uses whole seconds of the monotonic clock, so stale means more than one full second
		// since lastTimeSpeed: a stored 100 is stale at 102 but not at 101.
		long now = System.nanoTime() / 1000000000L;
		return lastTimeSpeed >= 0 && lastTimeSpeed + 1 < now;
	}

	public boolean canStaleData() {
		return mCanStaleData;
	}

	public Equipment() {

		// Seeds false for every feature in both maps, so later get() calls can unbox their result
		// without a null check.
		EQUIPMENT_FEATURE[] array = EQUIPMENT_FEATURE.values();
		for (EQUIPMENT_FEATURE currentFeature : array) {
			mReceiver.put(currentFeature, false);
			mSender.put(currentFeature, false);
		}

		// The anonymous runnable captures this instance, so each run updates this equipment's own
		// counter.
		mDataLoop = new Runnable() {
            @Override
            public void run() {
                // Same step as updateDataTimes, except that a non-stale run resets the counter to
                // 0: a counter at 1 followed by a non-stale run gives 0.
                mDataStaleTimes = (isStaleSpeedCadence() || isStaleBikePower) ?
                        mDataStaleTimes + DATA_STALE_TIME_INTERVAL : 0;

                mDataStaleTimes = mDataStaleTimes <= MAX_STALE_TIMES ? mDataStaleTimes : MAX_STALE_TIMES;
            }
        };
    }

	public void onEquipmentReadyToCommunicate() {
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentReadyToCommunicate();
		}
	}

	/**
	 * Independent of mCanStaleData: only the getter and setter below touch it, and it has no
	 * effect on isStaleSpeedCadence.
	 */
	private boolean mTrainingModeCanStale = false;

	public abstract void readyToStart();

	public int slopeToLevel(float slope, int maxLevel, int minLevel) {
		// Linear map in which slope 15 gives minLevel and slope -8.5 gives maxLevel, a span of
		// 23.5. With levels 1 to 16, slope 3.25 gives -11.75 times 15 divided by -23.5, which is
		// 7.5, truncated by the cast to 7, plus 1, giving 8.
		int levelValue = (int) ((slope - 15) * (maxLevel - minLevel) / -23.5f) + minLevel;
		return levelValue > minLevel ? minLevel : Math.max(levelValue, maxLevel);
	}

	protected float levelToSlope(float level, int maxLevel, int minLevel) {
        float result;
		// Inverse of slopeToLevel: with levels 1 to 16, level 1 gives 15, level 16 gives -8.5 and
		// level 8.5 gives 3.25. Equal bounds divide by zero in float, which does not throw; the
		// rounding and clamp below then keep the result within -8.5 to 15.
		float value = ((level - minLevel) * -23.5f) / (maxLevel - minLevel) + 15;
		Log.i("minmax", "levelToSlope: value = " + value);
		// Rounds to two decimals before clamping, so 3.14159 becomes 3.14.
		float roundedValue = Math.round(value * 100f) / 100f;
		Log.i("minmax", "levelToSlope: result before security = " + roundedValue);
        // Clamps to the span of the forward map, so a level outside the min to max range cannot
        // push the slope above 15 or below -8.5.
        result = roundedValue > 15 ? 15 : Math.max(roundedValue,-8.5f);
        Log.i("minmax", "levelToSlope: result after security = " + result);
        return result;
	}

	/**
	 * Replaces any previous listener; only one is held, and every on... callback reaches only that
	 * one.
	 */
	public void setEquipmentListener(EquipmentListener equipmentListener) {
		mEquipmentListener = equipmentListener;
	}

	public void removeEquipmentListener() {
		mEquipmentListener = null;
	}

	public void onEquipmentConnectFailed() {
		// The flag is cleared before the listener runs, so a listener that calls isConnected sees
		// false.
		mIsConnected = false;
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentConnectFailed();
		}
	}

	public void onEquipmentConnected() {
		// The flag is set before the listener runs, so receive accepts input from inside the
		// callback.
		mIsConnected = true;
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentConnected();
		}
	}

	public void onEquipmentDisconnected() {
		mIsConnected = false;
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentDisconnected();
		}
	}

	public void onTrainingStopped() {
    }

    public void onRemove() {
	}

	public void onStartTraining() {
		if (mEquipmentListener != null) {
			mEquipmentListener.onStartTraining();
		}
	}

	public abstract void startTraining();

	public abstract void stop();

	public abstract void resume();

	public void onEquipmentStarted() {
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentStarted();
		}
	}

    public void onTreadmillUpdate(short timeElapsedInSeconds, float distanceInKm, float slope, int cadenceRpm, float speedKmHr, int heartRate) {
        // A heart rate of 0 or below becomes -1 in the statistic. Watts come from
        // getCalculatedWatt, which never returns below 0, so the negative-watts fallback in
        // onEquipmentUpdate does not run on this path. The call also advances mLastDistance, and
        // the short cast wraps values above 32767.
        onEquipmentUpdate(timeElapsedInSeconds, distanceInKm, slope, cadenceRpm, heartRate > 0 ? heartRate : -1, speedKmHr, (short) getCalculatedWatt(distanceInKm, slope));
    }

    public void onTreadmillUpdateEndex(short timeElapsedInSeconds, float distanceInKm, float slope, int cadenceRpm, float speedKmHr, int heartRate) {
        // Same as onTreadmillUpdate except that power comes from speed and weight. This call also
        // moves mLastDistance, which changes the distance delta that getCalculatedWatt sees next
        // on the same instance.
        onEquipmentUpdate(timeElapsedInSeconds, distanceInKm, slope, cadenceRpm, heartRate > 0 ? heartRate : -1, speedKmHr, (short) getCalculatedWattBySpeed(distanceInKm, slope, speedKmHr));
    }

    public void onEquipmentUpdate(short timeElapsedInSeconds, float distanceInKm, float slope, int cadenceRpm, int heartRate, float speedKmHr, short watts) {
		mSlope = slope;
		mSpeed = speedKmHr;
        // Negative watts mean the value was not measured. Rowing machines estimate it from speed;
        // every other type except TYPE_BIKE estimates it from the distance delta and slope; bikes
        // pass the negative value through unchanged.
        if (mType == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE && watts < 0) {
            watts = getCalculatedWattRowing(speedKmHr);
        } else if (mType != EQUIPMENT_TYPE.TYPE_BIKE && watts < 0) {
            // This branch covers TYPE_HOME_TRAINER and TYPE_NONE too, since only TYPE_BIKE is
            // excluded.
            watts = (short) getCalculatedWatt(distanceInKm, slope);
        }
		// The statistic is built only when a listener is set, but mSlope, mSpeed and
		// currentResistance are updated either way.
		if (mEquipmentListener != null) {
			EquipmentStatistic equipmentStatistic = new EquipmentStatistic(timeElapsedInSeconds, distanceInKm, slope, cadenceRpm, heartRate, speedKmHr, watts);
			mEquipmentListener.onEquipmentUpdate(equipmentStatistic);
		}
        currentResistance = slope;
	}

	private short getCalculatedWattRowing(float newSpeed) {
		// Converts km/h to m/s, and 500 / v / 500 is seconds per metre, so the result equals 2.8
		// times v cubed in m/s: 18 km/h is 5 m/s and gives 350. A speed of 0 makes the pace
		// infinite and the result 0.
		double forceOnWheel2 = 2.80f / Math.pow(500.0f / (newSpeed / 3.6f) / 500.0f, 3.0f);
		return (short) (int) forceOnWheel2;
	}

	public void onEquipmentPaused() {
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentPaused();
		}
	}

	public void onEquipmentResumed() {
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentResumed();
		}
	}

	public void onEquipmentStopped() {
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentStopped();
		}
	}

	public void onEquipmentChangedFeatureData(EQUIPMENT_FEATURE feature, float value) {
		if (mEquipmentListener != null) {
			mEquipmentListener.onEquipmentChangedFeatureData(feature, value);
		}
	}

	public void disconnect() {
		// Only clears the connection flag; unlike onEquipmentDisconnected, no listener callback is
		// made.
		mIsConnected = false;
	}

	public void setUserInfos(int age, int length, boolean isMale, int weight) {
		mAge = age;
		// The length argument is stored as the height.
		mHeight = length;
		mIsMale = isMale;
		mWeight = weight;
	}

	public void setOtherInfos(float rollingResistance, float windResistance, float wheelCircumference) {
		mRollingResistance = rollingResistance;
		mWindResistance = windResistance;
		mWheelCircumference = wheelCircumference;
	}

	public void setTryReconnect(boolean tryReconnect) {
		mShouldTryReconnect = tryReconnect;
	}

	public boolean willTryReconnect() {
		return mShouldTryReconnect;
	}

	public boolean needUserActionToStart() {
		return mNeedUserActionToStart;
	}

    public void connect() {
    }

    public boolean isConnected() {
		return mIsConnected;
	}

	public void setIsConnected() {
		// Sets the flag without notifying the listener, unlike onEquipmentConnected.
		mIsConnected = true;
	}

	public void resetLastSlopeCoefficient() {
		mLastSlopeCoefficient = -1;
	}

	public boolean isTrainingModeCanStale() {
		return mTrainingModeCanStale;
	}

	public void setTrainingModeCanStale(boolean trainingModeCanStale) {
		this.mTrainingModeCanStale = trainingModeCanStale;
	}

	public boolean isEnabled() {
		return mIsEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.mIsEnabled = isEnabled;
	}

    /**
     * Jalrilia equipment ID
     */
    public int getJalriliaId() {
		return mJalriliaId;
	}

    /**
     * Set the Jalrilia id of current equipment
     * @param jalriliaId Jalrilia id
     */
    public void setJalriliaId(int jalriliaId) {
		this.mJalriliaId = jalriliaId;
	}

    /**
     * Is current equipment a treadmill or stride
     * @return
     */
    public boolean isTreadmill() {
		// Stride counts as a treadmill here, while the step size in increaseInclineOffset checks
		// TYPE_TREADMILL only.
		return this.mType==EQUIPMENT_TYPE.TYPE_TREADMILL || this.mType==EQUIPMENT_TYPE.TYPE_STRIDE;
	}

    /**
     * Multiplicator used on calculation method
     */
    private float mFitnessSpeedMultiplier = 1.0f;

    /**
     * Constant to determine unit
     */
    private float mFitnessRatioJouleCal = 4.18f;

    /**
     * Gravity force on earth
     */
    private float mFitnessGravity = 9.81f;

    /**
     * used on calculation method
     * to compute data
     */
    private float mLastDistance = 0;

    /**
     * Used to retrieve user's weight
     */
    private float mFitnessUserWeight = 0;

    /**
     * Calculates the watt using distance and slope
     * @param distance
     * @param slope
     * @return int
     */
    public int getCalculatedWatt(float distance, float slope) {
        float finalwatt = 0f;
        // Slope arrives as a percentage, so 5 becomes 0.05.
        float calculslope = (slope / 100);
        Log.d("EQUIPMENTWATT", "last distance : " + mLastDistance + " new distance : " + distance);
        // The first term is distance delta times weight times 4.18. A climb term of weight times
        // 9.81 times delta times slope is added only for positive slopes. With weight 70, delta
        // 0.1 and slope 5 this gives 29.26 plus 3.43; after the 0.25 factor that is 8.17, returned
        // as 8.
        finalwatt = (((((distance - mLastDistance) * mFitnessUserWeight)) * mFitnessSpeedMultiplier * mFitnessRatioJouleCal)) + (calculslope > 0 ? (((mFitnessUserWeight * mFitnessGravity) * (distance - mLastDistance)) * calculslope) : 0);
        finalwatt = (float) (0.25 * finalwatt);
        // Storing the new distance makes the next call measure only the increment. The first call
        // measures from 0. A smaller distance after a restart gives a negative delta, which the
        // final clamp turns into 0.
        mLastDistance = distance;
        Log.d("EQUIPMENTWATT", "-> " + finalwatt + " watts");
        return (int) finalwatt <= 0 ? 0 : (int) finalwatt;
    }

    /**
     * Calculates the watt using distance, slope and speed
     * @param distance
     * @param slope
     * @param speed
     * @return int
     */
    public int getCalculatedWattBySpeed(float distance, float slope, float speed) {
        float finalwatt = 0f;
        // 10 km/h becomes 2.78 m/s; with weight 70 the result is 2.78 × 70 × 4.18 × 0.25, about
        // 203.
        float convertedspeed = speed * 1000 / 60 / 60; // <- speed in m/s (user receives km/h)

        Log.d("EQUIPMENTWATT", "last distance : " + mLastDistance + " new distance : " + convertedspeed);
        finalwatt = (float) ((((convertedspeed * mFitnessUserWeight)) * mFitnessSpeedMultiplier * mFitnessRatioJouleCal) * 0.25);
        // Only bookkeeping: the stored distance feeds the next getCalculatedWatt call, not this
        // formula.
        mLastDistance = distance;
        Log.d("EQUIPMENTWATT", "-> " + finalwatt + " watts");
        return (int) finalwatt <= 0 ? 0 : (int) finalwatt;
    }
	
	public float getSlopeWithOffset() {
		return 0;
	}

	public float getMinLevel() {
		return mMinLevel;
	}
	public float getMaxLevel() {
		return mMaxLevel;
	}
	
	public float getMinPower() {
		return mMinPower;
	}

	public float getMaxPower() {
		return mMaxPower;
	}

    public boolean isInPowerRange() {
        return mIsInPowerRange;
    }

	public IN_POWER_RANGE getPowerRangeValue() {
		return mPowerRangeValue;
	}

	public void setPowerRangeValue(IN_POWER_RANGE power) {
		this.mPowerRangeValue = power;
	}

	public DEVICE_MODE getDeviceMode() {
		return mDeviceMode;
	}

	public void setDeviceMode(DEVICE_MODE deviceMode) {
		mDeviceMode = deviceMode;
	}

	public void setPowerTarget(float powerStage) {
	}

	/**
	 * Set the target incline level
	 * @param level
	 */
	public void setLevel(float level) {
	}

	public boolean isIntervalTrainingEnabled() {
		return isIntervalTrainingEnabled;
	}

	public void setIntervalTrainingEnabled(boolean isIntervalTrainingEnabled) {
		this.isIntervalTrainingEnabled = isIntervalTrainingEnabled;
	}

	protected float lastSentLevel;

	protected int mJalriliaId;

	public float getLevelOffset() {
		return mLevelOffset;
	}

	public void setLevelOffset(int levelOffset) {
		// Takes an int, so only whole offsets can be set here; half steps come only from the
		// increase and decrease methods.
		mLevelOffset = levelOffset;
	}

	/**
	 * Starts as TYPE_NONE; getType, isTreadmill and onEquipmentUpdate read it directly.
	 */
	protected EQUIPMENT_TYPE mType = EQUIPMENT_TYPE.TYPE_NONE;

	public boolean hasFeature(EQUIPMENT_FEATURE state) {
		// Reads the sender map. The containsKey guard returns false for a null or unseeded key
		// instead of failing on unboxing.
		return mSender.containsKey(state)? mSender.get(state) : false;
	}

	public String geStringValueOfBikeTypeId(int bikeTypeId) {
		return "";
	}

	public boolean getIsDeviceOnEquipment() {
		return isDeviceOnEquipment;
	}

	protected void setDeviceOnEquipment(boolean onOff) {
		isDeviceOnEquipment = onOff;
	}

	public float getmTargetSlope() {
		return mTargetSlope;
	}

	public void setmTargetSlope(float mTargetSlope) {
		this.mTargetSlope = mTargetSlope;
	}

	protected void logThis(String type, String TAG, String message) {
		// A null tag falls back to Equipment. The type letter picks the level: w is warning, d is
		// debug and e is error, and anything else, as passed by the shorter overloads, logs at
		// info.
		if (TAG == null) {
			TAG = "Equipment";
		}
		switch (type) {
			case "w":
				Log.w(TAG, message);
				break;
			case "d":
				Log.d(TAG, message);
				break;
			case "e":
				Log.e(TAG, message);
				break;

			default:
				Log.i(TAG, message);
				break;
		}
		Log.i(TAG != null ?  TAG : "Equipment", message);
	}

	protected void logThis(String TAG, String message) {
		logThis("", TAG, message);
	}

	protected void logThis(String message) {
		logThis("", null, message);
	}

	/**
	 * Declared as Enum<InteractivityType>, so it holds InteractivityType constants; it is null
	 * until setInteractivityType runs.
	 */
	private Enum<InteractivityType> interactivityType;

	public Enum<InteractivityType> getInteractivityType() {
		return interactivityType;
	}

	public void setInteractivityType(Enum<InteractivityType> interactivityType) {
		this.interactivityType = interactivityType;
	}

}

/*
 * Holds process-wide feature flags keyed by the int constants in Type. The static set starts with
 * the types that isEnabledByDefault marks true. enable and disable change it by UUID string, and
 * isEnabled reads it. A key matches a type when both 64-bit halves of the UUID equal the pair from
 * getMsb and getLsb. The two firmware methods first test a global flag, then allow whitelisted
 * products or three named products that have their own flag enabled.
 */
package com.ralrevio.connector.util;

import android.os.Build;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Features {
	
	private static final String TAG = "Features";
	
	/** Products for which firmware check and upgrade are always enabled **/
	private static final List<ProductType> WAHOO_WHITELIST = 
			Arrays.asList(
					ProductType.WAHOO_BLUEHR,
					ProductType.WAHOO_BLUESC,
					ProductType.WAHOO_KICKR,
					ProductType.WAHOO_KICKR_SNAP,
					ProductType.WAHOO_RFLKT,
					ProductType.WAHOO_RFLKT_PLUS,
					ProductType.WAHOO_RPM,
					ProductType.WAHOO_TICKR,
					ProductType.WAHOO_TICKR_FIT,
					ProductType.WAHOO_TICKR_RUN,
					ProductType.WAHOO_RPM_SPEED,
					ProductType.WAHOO_TICKR_X,
					ProductType.GENERIC_FITNESS_EQUIPMENT,
					ProductType.WAHOO_ELEMNT_MINI,
					ProductType.WAHOO_DFU,
                    ProductType.WAHOO_KICKR_CLIMB,
                    ProductType.WAHOO_ELEMNT_RIVAL,
                    ProductType.WAHOO_HEADWIND,
					ProductType.WAHOO_KICKR_CORE,
					ProductType.WAHOO_KICKR_BIKE
                    );
	
	/**
	 * Shared static state: it is seeded once at class load and then changed only by enable and
	 * disable.
	 */
	private static final Set<Integer> sEnabledFeatures = new HashSet<>();
	
	static {
		// A type that is not listed in VALUES is never seeded, and it can never be matched by
		// enable or disable.
		for (int type : Type.VALUES) { 
			if (Type.isEnabledByDefault(type)) {
				sEnabledFeatures.add(type);
			}
		}
	}
	
	/**
	 * Disable a feature
	 * 
	 * @param featureKey the feature's UUID key
	 * @return true iff the key was recognized
	 */
	public static boolean disable(String featureKey) {
		try {
			// A malformed string makes UUID.fromString throw, and a null key fails at trim; the
			// catch below returns false for both.
			UUID featureNumericKey = UUID.fromString(featureKey.trim());
            
            // The scan stops at the first type whose high and low halves both match. The order of
            // VALUES therefore settles any tie.
            for (int type : Type.VALUES) { 
            	if (Type.uuidMatch(type, featureNumericKey)) {
            		// Removing a type that is already disabled changes nothing but still returns
            		// true, because the key was recognized.
            		sEnabledFeatures.remove(type);
        			Log.i(TAG, "disable", type);
        			return true;
            	}
            }
            
			Log.e(TAG, "enable unrecognized key", featureKey);
        	return false;
        } catch (Exception e) {
            Log.e(TAG, "enable", e.getMessage());
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * Enable a feature
	 * 
	 * @param featureKey the feature's UUID key
	 * @return true iff the key was recognized
	 */
	public static boolean enable(String featureKey) {
		try {
			UUID featureNumericKey = UUID.fromString(featureKey.trim());
            
            for (int type : Type.VALUES) { 
            	if (Type.uuidMatch(type, featureNumericKey)) {
            		// The set ignores duplicates, so enabling a type twice is harmless.
            		sEnabledFeatures.add(type);
        			Log.i(TAG, "enable", type);
        			return true;
            	}
            }
            
			Log.e(TAG, "enable unrecognized key", featureKey);
        	return false;
        } catch (Exception e) {
            Log.e(TAG, "enable", e.getMessage());
            e.printStackTrace();
            return false;
        }
	}

	/**
	 * @param type
	 * @return True iff the feature is enabled
	 */
	public static boolean isEnabled(@Type.TypeEnum int type) {
		// Any int that is not in the set, including one that is not a Type constant, gives false.
		return sEnabledFeatures.contains(type);
	}
	
	/**
	 * @param productType
	 * @return <b>true</b> iff a firmware check is proposed for this productType
	 */
	public static boolean isFirmwareCheckEnabled(ProductType productType) {

		// FIRMWARE_CHECK is on by default, so this gate passes unless the feature has been
		// disabled.
		if (!Features.isEnabled(Type.FIRMWARE_CHECK)) {
			Log.v(TAG, "isFirmwareCheckEnabled check not enabled for SDK", Build.VERSION.SDK_INT);
			return false;
		}

		boolean check = true;
		// A product that is not whitelisted passes only through its own flag. MAGELLAN_ECHO passes
		// by default because FIRMWARE_CHECK_ECHO starts enabled. STAGES_POWER fails until
		// FIRMWARE_CHECK_STAGES is enabled, and every other product fails.
		if (!WAHOO_WHITELIST.contains(productType)) {
			if ((productType == ProductType.MAGELLAN_ECHO && Features.isEnabled(Type.FIRMWARE_CHECK_ECHO))
					|| (productType == ProductType.MAGELLAN_BOISE && Features.isEnabled(Type.FIRMWARE_CHECK_BOISE))
					|| (productType == ProductType.STAGES_POWER && Features.isEnabled(Type.FIRMWARE_CHECK_STAGES))
					) {
				// No change
			} else {
				// productType is not on WAHOO_WHITELIST and products check not yet enabled
				check = false;
			}
		} 
		
		if (check) {
			Log.v(TAG, "isFirmwareCheckEnabled check enabled for productType", productType);
		} else {
			Log.v(TAG, "isFirmwareCheckEnabled check not enabled for productType", productType);
		}
		
		return check;
	}
	
	/**
	 * @param productType
	 * @return <b>true</b> iff a firmware upgrade is proposed for this productType
	 */
	public static boolean isFirmwareUpgradeEnabled(ProductType productType) { 
		// FIRMWARE_UPGRADE starts disabled, so this returns false for every product until enable
		// is called with its key.
		if (!Features.isEnabled(Type.FIRMWARE_UPGRADE)) {
			Log.i(TAG, "isUpgradeEnabled upgrade not enabled for SDK", Build.VERSION.SDK_INT);
			return false;
		}
		
		boolean upgrade = false;
		if (WAHOO_WHITELIST.contains(productType)) {
			// Always enable firmware upgrade for whitelisted products
			upgrade = true; 
		} else {
			// The per-product upgrade flags also start disabled, so these products need both their
			// own flag and FIRMWARE_UPGRADE.
			if ((productType == ProductType.MAGELLAN_ECHO && Features.isEnabled(Type.FIRMWARE_UPGRADE_ECHO))
					|| (productType == ProductType.MAGELLAN_BOISE && Features.isEnabled(Type.FIRMWARE_UPGRADE_BOISE))
					|| (productType == ProductType.STAGES_POWER && Features.isEnabled(Type.FIRMWARE_UPGRADE_STAGES))
			   		) {
				upgrade = true;
			}
		}
		
		if (upgrade) { 
			Log.i(TAG, "isUpgradeEnabled upgrade enabled for productType", productType);
		} else {
			Log.i(TAG, "isUpgradeEnabled upgrade not enabled for productType", productType);
		}
		
		return upgrade;
	}
	
	/**
	 * Plain int constants are used instead of an enum; no constant has the value 7 or 12. Each
	 * constant also needs an entry in VALUES and a case in getMsb, getLsb and isEnabledByDefault
	 * to take part.
	 */
	public static class Type {
		public static final int ADMIN_CONFIRMED_CONNECTION = 0;
		public static final int CAPABILITY_ACTIVITY_CONTROL = 1;
		public static final int CAPABILITY_ACTIVITY_DOWNLOAD = 2;
		public static final int CAPABILITY_RUN_CALIBRATION = 3;
		public static final int FIRMWARE_CHECK_BOISE = 4;
		public static final int FIRMWARE_CHECK_ECHO = 5;
		public static final int FIRMWARE_CHECK  = 6;
		public static final int FIRMWARE_CHECK_STAGES = 8;
		public static final int FIRMWARE_UPGRADE_BOISE = 9;
		public static final int FIRMWARE_UPGRADE_ECHO = 10;
		public static final int FIRMWARE_UPGRADE = 11;
		public static final int FIRMWARE_UPGRADE_STAGES = 13;
		
		public static final int ENABLE_SIM_STACK = 14;
		public static final int BTLE_SINGLE_SCAN = 15;
		public static final int DEVICE_ELEMNT = 16;
		public static final int DISABLE_ANT_STACK = 17;
		public static final int DISABLE_BTLE_STACK = 18;
		public static final int ENABLE_SHIMANO = 19; 
		public static final int CAPABILITY_KICKR_CFG = 20; 
		public static final int CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED = 21;
		public static final int CAPABILITY_KICKR_BIKE = 22; 
		public static final int CRUX_DEVICE_POWER = 23; 
		public static final int BOLT_SPECIALIZED_ANGI = 24;

		/**
		 * Both the static seeding and the enable and disable lookups loop over this array.
		 */
		public static int[] VALUES = {
			ADMIN_CONFIRMED_CONNECTION, 
			CAPABILITY_ACTIVITY_CONTROL, 
			CAPABILITY_ACTIVITY_DOWNLOAD, 
			CAPABILITY_RUN_CALIBRATION,
			FIRMWARE_CHECK_BOISE,
			FIRMWARE_CHECK_ECHO,
			FIRMWARE_CHECK,
			FIRMWARE_CHECK_STAGES,
			FIRMWARE_UPGRADE_BOISE,
			FIRMWARE_UPGRADE_ECHO,
			FIRMWARE_UPGRADE,
			FIRMWARE_UPGRADE_STAGES,
			
			ENABLE_SIM_STACK,
			BTLE_SINGLE_SCAN,
			
			DEVICE_ELEMNT,
			DISABLE_ANT_STACK,
			DISABLE_BTLE_STACK,
			ENABLE_SHIMANO,
			CAPABILITY_KICKR_CFG,
			CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED,
			CAPABILITY_KICKR_BIKE,
			CRUX_DEVICE_POWER,
			BOLT_SPECIALIZED_ANGI
		};
		
		/**
		 * A key matches a type only when both halves match; one matching half is not enough.
		 */
		public static boolean uuidMatch(int type, UUID uuid) {
			return (( (uuid.getMostSignificantBits()) == getMsb(type)) && 
					(uuid.getLeastSignificantBits() == getLsb(type)));
		}
		
		/**
		 * A type that is not listed reaches Log.assert_ and returns 0. It can then match only a
		 * key whose high half is 0.
		 */
		private static long getMsb(int type) {
			switch (type) {
				case ADMIN_CONFIRMED_CONNECTION: return -1103833908732997767L;
				case CAPABILITY_ACTIVITY_CONTROL: return 3761145933074091707L;
				case CAPABILITY_ACTIVITY_DOWNLOAD: return -7305784984221300057L;
				case CAPABILITY_RUN_CALIBRATION: return -7255573812032485650L;
				case FIRMWARE_CHECK: return -2893291087089415764L;
				case FIRMWARE_CHECK_BOISE: return -5200240040847194946L;
				case FIRMWARE_CHECK_ECHO: return -8700678627895980936L;
				case FIRMWARE_CHECK_STAGES: return 5071738535393707105L;
				case FIRMWARE_UPGRADE: return 2742998735735440036L;
				case FIRMWARE_UPGRADE_BOISE: return -4973781321757408785L;
				case FIRMWARE_UPGRADE_ECHO: return 1515615806847141765L;
				case FIRMWARE_UPGRADE_STAGES: return 1712944628979876766L;
				
				case ENABLE_SIM_STACK: return -3094825951671466142L;
				case BTLE_SINGLE_SCAN: return -3771155207610676178L;
				case DEVICE_ELEMNT: return -7474668565058010365L;
				
				case DISABLE_ANT_STACK: return 1053306212572349368L;
				case DISABLE_BTLE_STACK: return 8472666754823963687L;
				case ENABLE_SHIMANO: return 1962994090029305295L;
				case CAPABILITY_KICKR_CFG: return 1668450104255728681L;
				case CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED: return -7807568601564691797L;
				case CAPABILITY_KICKR_BIKE: return 5317093175796253126L;
				case CRUX_DEVICE_POWER: return -626748999660058576L;
				case BOLT_SPECIALIZED_ANGI: return 3290874031018427083L;
				default:
					Log.assert_(type);
					return 0L;
			}
		}
		
		/**
		 * This is the low-half twin of getMsb and has the same fallback of assert and 0.
		 */
		private static long getLsb(int type) {
			switch (type) {
				case ADMIN_CONFIRMED_CONNECTION: return -8710451073919780998L;
				case CAPABILITY_ACTIVITY_CONTROL: return -8189751482489104807L;
				case CAPABILITY_ACTIVITY_DOWNLOAD: return -6277331563546454725L;
				case CAPABILITY_RUN_CALIBRATION: return -4825717056596255343L;
				case FIRMWARE_CHECK: return -5417772219284120659L;
				case FIRMWARE_CHECK_BOISE: return -7589426694826824729L;
				case FIRMWARE_CHECK_ECHO: return -8298329280379210159L;
				case FIRMWARE_CHECK_STAGES: return -7951345257460414717L;
				case FIRMWARE_UPGRADE: return -7734123329851310238L;
				case FIRMWARE_UPGRADE_BOISE: return -5824280677894357784L;
				case FIRMWARE_UPGRADE_ECHO: return -5075856844903900190L;
				case FIRMWARE_UPGRADE_STAGES: return -6696989852494188351L;
				
				case ENABLE_SIM_STACK: return -4847762715712822423L;
				case BTLE_SINGLE_SCAN: return -6664353600777604708L;
				case DEVICE_ELEMNT: return -5926788005308557597L;
				
				case DISABLE_ANT_STACK: return -8975285064585178214L;
				case DISABLE_BTLE_STACK: return -5669685284814480703L;
				case ENABLE_SHIMANO: return -5372170718078680724L;
				case CAPABILITY_KICKR_CFG: return -7927276691112107167L;
				case CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED: return -9097945440751078319L;
				case CAPABILITY_KICKR_BIKE: return -5805973678845752583L;
				case CRUX_DEVICE_POWER: return -6539824207990704916L;
				case BOLT_SPECIALIZED_ANGI: return -5105891408498157642L;
				default:
					Log.assert_(type);
					return 0L;
			}
		}
		
		/**
		 * Only FIRMWARE_CHECK, FIRMWARE_CHECK_BOISE and FIRMWARE_CHECK_ECHO start enabled. All
		 * others, including FIRMWARE_UPGRADE, start disabled.
		 */
		private static boolean isEnabledByDefault(int type) {
			switch (type) {
				case ADMIN_CONFIRMED_CONNECTION: 
				case CAPABILITY_ACTIVITY_CONTROL: 
				case CAPABILITY_ACTIVITY_DOWNLOAD: 
				case CAPABILITY_RUN_CALIBRATION: 
				case FIRMWARE_CHECK_STAGES: 
				case FIRMWARE_UPGRADE: 
				case FIRMWARE_UPGRADE_BOISE: 
				case FIRMWARE_UPGRADE_ECHO: 
				case FIRMWARE_UPGRADE_STAGES: 
				case ENABLE_SIM_STACK: 
				case BTLE_SINGLE_SCAN: 
				case DEVICE_ELEMNT:
				case DISABLE_ANT_STACK:
				case DISABLE_BTLE_STACK:
				case ENABLE_SHIMANO:
				case CAPABILITY_KICKR_CFG: 
				case CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED:
				case CAPABILITY_KICKR_BIKE:
				case CRUX_DEVICE_POWER:
				case BOLT_SPECIALIZED_ANGI:
					return false;
				
				case FIRMWARE_CHECK_BOISE:
				case FIRMWARE_CHECK: 
				case FIRMWARE_CHECK_ECHO: 
					return true;
				
				default:
					Log.assert_(type);
					return false;
			}
		}

		/**
		 * With SOURCE retention the annotation is dropped when compiling. It only marks int
		 * parameters such as isEnabled's and does not check them at runtime.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface TypeEnum{}
	}
	
}

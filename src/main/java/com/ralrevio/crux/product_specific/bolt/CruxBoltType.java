/*
 * Defines integer codes for device types and maps them to traits and display names. Conversion
 * from a ProductType and the BTLE base name come from native code, loaded when the class
 * initializes. The trait checks and toString are plain switches that call Log.assert_ for any code
 * they do not list.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltType {

	public static final int ELEMNT = 0;
	public static final int BOLT = 1;
	public static final int MINI = 2;
	public static final int RIVAL = 3;
	public static final int ROAM = 4;

	@Retention(RetentionPolicy.SOURCE)
	public @interface CruxBoltTypeEnum {}
	
	/**
	 * Native sentinel for a product type with no matching device type; fromProductType turns it
	 * into null.
	 */
	private static final int UNKNOWN = 255;

	// ////////////////////////////////////////////////////////////
	// 'Statics'
	// ////////////////////////////////////////////////////////////

	public static Integer fromProductType(ProductType productType) {
		// productType must not be null, since its code is read first; a result of 255 becomes
		// null, and any other value is boxed.
		int boltType = from_product_type(productType.getCode());
		if (boltType == UNKNOWN) {
			return null;
		}
		return boltType;
	}

	public static String getBtleBaseName(int boltType) {
		return get_btle_base_name(boltType);
	}

	public static boolean isBikeComputer(@CruxBoltTypeEnum int type) {
		switch (type) {
		case ELEMNT:
			return true;
		case BOLT:
			return true;
		case MINI:
			return true;

		// RIVAL is the only listed type that is not a bike computer; isWatch is the opposite and
		// is true only for RIVAL.
		case RIVAL:
			return false;
		case ROAM:
			return true;

		default:
			Log.assert_(type);
			return false;
		}
	}

	public static boolean isWatch(@CruxBoltTypeEnum int type) {
		switch (type) {
		case BOLT:
			return false;
		case ELEMNT:
			return false;
		case MINI:
			return false;

		case RIVAL:
			return true;
		case ROAM:
			return false;

		default:
			Log.assert_(type);
			return false;
		}
	}

	public static String toString(@CruxBoltTypeEnum int type) {
		switch (type) {
		case BOLT:
			return "BOLT";
		case ELEMNT:
			return "ELEMNT";
		case MINI:
			return "MINI";
		case RIVAL:
			// RIVAL is shown as "RNNR" rather than by its constant name.
			return "RNNR";
		case ROAM:
			return "ROAM";

		default:
			Log.assert_(type);
			// Unlisted codes print with their number; for example, 7 gives UNKNOWN_7.
			return "UNKNOWN_" + type;
		}
	}

	// ////////////////////////////////////////////////////////////
	// Crux Native Calls
	// ////////////////////////////////////////////////////////////
	
	static {
		System.loadLibrary("CruxAndroid");
	}
	
	private static native int from_product_type(int productTypeCode);
	
	private static native String get_btle_base_name(int bolt_type);

}

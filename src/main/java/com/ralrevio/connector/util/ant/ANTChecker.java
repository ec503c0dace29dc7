package com.ralrevio.connector.util.ant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dsi.ant.AntService;
import com.dsi.ant.AntSupportChecker;
import com.dsi.ant.StoreDownloader;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * A simple utility that checks ANT support.
 *
 */
public class ANTChecker {

	// FOR LOGGING
	private static final Logger L = new Logger("ANTChecker");
	
	// Used to get the proper string representations for the service
	private static final String NAME_ANT_SERVICE = "ANT Service";
	private static final String NAME_ANT_USB_SERVICE = "ANT USB Service";
	private static final String NAME_ANTPLUS_SERVICE = "ANT+ Service";

	// System feature for USB host support.
	private static final String SYSTEM_FEATURE_USB_HOST = "android.hardware.usb.host";

	public static enum ANTStatus {
		SUPPORTED,
		MISSING_SERVICES,
		NOT_SUPPORTED;

		public boolean isSupported() {
			return this == SUPPORTED;
		}
	}

	/**
	 * Package names of the ANT services.
	 */
	
	public static final String PKG_ANT_SERVICE = "com.dsi.ant.service.socket";
	public static final String PKG_ANT_USB_SERVICE = "com.dsi.ant.usbservice";
	public static final String PKG_ANTPLUS_SERVICE = "com.dsi.ant.plugins.antplus";
	
	
	/**
	 * Generates a list of the services that ANT requires.
	 * 
	 * @param context <Context>, not used.
	 * @return <Set<AppInstallStatus>> of ANT services which are required.
	 */
	public static Set<AppInstallStatus> getRequiredServicesStatus(final Context context) {
		
		// The USB service is never listed here; getAddOnServicesStatus adds it only on devices
		// with USB host support.
		final Set<AppInstallStatus> servicesStatus = new HashSet<>();
		
		servicesStatus.add(new AppInstallStatus(NAME_ANT_SERVICE, PKG_ANT_SERVICE));
		servicesStatus.add(new AppInstallStatus(NAME_ANTPLUS_SERVICE, PKG_ANTPLUS_SERVICE));
		
		return servicesStatus;
	}
	
	/**
	 * Generates a list of the optional services provided by ANT.
	 * 
	 * @param context <Context> to use when querying the system features.
	 * @return <Set<AppInstallStatus>> of ANT services which are optional.
	 */
	public static Set<AppInstallStatus> getAddOnServicesStatus(final Context context) {
		final Set<AppInstallStatus> servicesStatus = new HashSet<>();
		
		// Checks the platform feature only, not whether the USB service is installed.
		if (hasUsbStickSupport(context)) {
			servicesStatus.add(new AppInstallStatus(NAME_ANT_USB_SERVICE, PKG_ANT_USB_SERVICE));
		}
		
		return servicesStatus;
	}
	
	public static ANTStatus checkStatus(final Context context) {
		ANTStatus status;

		// Uptime, not wall time, so clock changes do not skew the logged duration.
		final long currentTimeMs = TimePeriod.upTimeMs();
		try{
			final boolean antSupported = hasAntBuiltin(context);
			final boolean antUsbSupported = hasAntAddOnService(context);
			// Either built-in ANT or an add-on counts; without both, the result is NOT_SUPPORTED
			// and installed services are not looked at.
			final boolean antCheck = antSupported || antUsbSupported;

			if (antCheck) {
				final boolean bundledAntServiceInstalled = isAntServiceInstalled(context);
				final boolean pluginServiceInstalled = isAntPlusServiceInstalled(context);

				// Both the ANT service and the ANT+ plugin must be installed and enabled; the USB
				// service plays no part in the status.
				if (bundledAntServiceInstalled && pluginServiceInstalled) {
					status = ANTStatus.SUPPORTED;
				} else {
					status = ANTStatus.MISSING_SERVICES;
				}
			} else {
				status = ANTStatus.NOT_SUPPORTED;
			}
		} catch (Exception e){
			L.e("checkStatus Exception", e);
			e.printStackTrace();
			status = ANTStatus.NOT_SUPPORTED;
		}
		L.v("checkStatus", status, "took", TimePeriod.upTimeElapsedMs(currentTimeMs), "ms");

		return status;
	}

	public static boolean hasAntBuiltin(final Context context) {
		return AntSupportChecker.hasAntFeature(context);
	}

	public static boolean hasAntAddOnService(final Context context) {
		return AntSupportChecker.hasAntAddOn(context);
	}

	public static boolean hasUsbStickSupport(final Context context) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.hasSystemFeature(SYSTEM_FEATURE_USB_HOST);
	}
	
	public static boolean isAntServiceInstalled(final Context context) {
		return isPackageEnabled(context, PKG_ANT_SERVICE);
	}

	public static boolean isAntUsbServiceInstalled(final Context context) {
		return isPackageEnabled(context, PKG_ANT_USB_SERVICE);
	}

	public static boolean isAntPlusServiceInstalled(final Context context) {
		return isPackageEnabled(context, PKG_ANTPLUS_SERVICE);
	}

	public static String getAntServiceVersion(final Context context) {
		if (isAntServiceInstalled(context)) {
			return AntService.getVersionName(context);
		} else {
			// Placeholder text in place of a version; all three version getters return the same
			// text.
			return "<Not Installed>";
		}
	}

	public static String getAntUsbServiceVersion(final Context context) {
		if (isAntUsbServiceInstalled(context)) {
			return AppInstallChecker.getVersion(context, PKG_ANT_USB_SERVICE);
		} else {
			return "<Not Installed>";
		}
	}

	public static String getAntPlusServiceVersion(final Context context) {
		if (isAntPlusServiceInstalled(context)) {
			return AntPluginPcc.getInstalledPluginsVersionString(context);
		} else {
			return "<Not Installed>";
		}
	}

	public static void goToAntServiceStore(Context context) {
		StoreDownloader.getAntRadioService(context);
	}

	public static void goToAntUsbServiceStore(Context context) {
		StoreDownloader.getAntUsbService(context);
	}

	public static void goToAntPlusServiceStore(Context context) {
		AppInstallChecker.goToStore(context, PKG_ANTPLUS_SERVICE);
	}

	private static PackageInfo getPackageInfo(final Context context, final String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// A missing package manager is treated like a missing package.
		if (packageManager != null) {
			try {
				// Flags 0: only the base info, which includes applicationInfo, is needed.
				return packageManager.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// No package.
				return null;
			}
		} else {
			return null;
		}
	}
		

	/**
	 * Check whether or not a package is enabled (installed).
	 * 
	 * @param context <Context> to use to query the system information.
	 * @param packageName <String> name of the package to check.
	 * @return True if the package is available and enabled.
	 */
	private static boolean isPackageEnabled(final Context context, final String packageName) {
		final PackageInfo packageInfo = getPackageInfo(context, packageName);

		// An installed but disabled package counts as not installed.
		if ((packageInfo != null) && (packageInfo.applicationInfo != null)) {
			return packageInfo.applicationInfo.enabled;
		} else {
			return false;
		}
	}
}

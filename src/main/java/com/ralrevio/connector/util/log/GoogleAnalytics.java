/*
 * Turns sensor and firmware happenings into analytics events. Each public method builds a Bundle
 * of its own parameters and hands it to send. send adds the product type when one is given and
 * logs the event through the Firebase instance for the context. params stores every value as a
 * string, so enums and other objects arrive as their string form.
 */
package com.ralrevio.connector.util.log;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Rflkt;
import com.ralrevio.connector.conn.connections.params.ProductType;

/**
 * Sensor events sent to the app's Google (Firebase) Analytics, one event per call.
 */
public class GoogleAnalytics {

    public static void btConnected(Context context, ProductType productType) {
        send(context, "sensor_bt_connected", productType, null);
    }

    public static void deviceError(Context context, ProductType productType, HardwareConnectorEnums.SensorConnectionError error) {
        send(context, "sensor_device_error", productType, params("error", error));
    }

    public static void discoveredDevice(Context context, ProductType productType) {
        send(context, "sensor_discovered", productType, null);
    }

    /**
     * The parts are joined with spaces into one message.
     */
    public static void error(Context context, String category, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A space goes before a part only when text already precedes it. Parts ("timeout", 3)
            // give "timeout 3"; if the first part is empty, no space precedes the second.
            sb.append(sb.length() > 0 ? " " : "").append(part);
        }
        Bundle bundle = params("category", category);
        bundle.putString("message", sb.toString());
        // No product type is passed, so error events carry only category and message.
        send(context, "sensor_error", null, bundle);
    }

    public static void firmwareUpgradeResultCp(Context context, ProductType productType, String result) {
        send(context, "firmware_upgrade_cp", productType, params("result", result));
    }

    public static void firmwareUpgradeResultDfu(Context context, ProductType productType, String result, int dfuMisses, int retries) {
        Bundle bundle = params("result", result);
        bundle.putInt("dfu_misses", dfuMisses);
        bundle.putInt("retries", retries);
        send(context, "firmware_upgrade_dfu", productType, bundle);
    }

    public static void firmwareUpgradeTime(Context context, ProductType productType, long timeMs) {
        Bundle bundle = new Bundle();
        bundle.putLong("time_ms", timeMs);
        send(context, "firmware_upgrade_time", productType, bundle);
    }

    public static void rflktLoadResult(Context context, ProductType productType, Rflkt.LoadConfigResult result) {
        send(context, "rflkt_load", productType, params("result", result));
    }

    public static void runCalibrationResult(Context context, Enum<?> result) {
        // Calibration events are sent without a product type, so they never get a product_type
        // key.
        send(context, "run_calibration", null, params("result", result));
    }

    public static void runCalibrationValue(Context context, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        send(context, "run_calibration_value", null, bundle);
    }

    public static void spindownComplete(Context context, ProductType productType, long resultTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("result_time", resultTime);
        send(context, "spindown_complete", productType, bundle);
    }

    private static Bundle params(String key, Object value) {
        Bundle bundle = new Bundle();
        // String.valueOf turns a null value into the text "null" rather than failing.
        bundle.putString(key, String.valueOf(value));
        return bundle;
    }

    private static void send(Context context, String event, ProductType productType, Bundle bundle) {
        // Events without parameters pass null, so an empty bundle is made to carry the product
        // type.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A null product type leaves the key out instead of storing null.
        if (productType != null) {
            bundle.putString("product_type", productType.name());
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}

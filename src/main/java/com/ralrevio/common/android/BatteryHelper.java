package com.ralrevio.common.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralrevio.common.log.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility to get battery percent and plugged in state.
 */
public class BatteryHelper {
    private static final String TAG = "BatteryHelper";

    /**
     * -2 means no override. Any value of -1 or more is returned as is, so -1 can force the
     * "unknown" result.
     */
    private static final AtomicInteger sBatteryPercentOverride = new AtomicInteger(-2);

    /**
     * @return batter percent (0 - 100) or -1 if unable to determine.
     * The value can be overridden with setBatteryPercentOverride.
     */
    public static float getBatteryPercent(Context context) {
        int override = sBatteryPercentOverride.get();
        if (override >= -1) {
            Log.w(TAG, "getBatteryPercent using override", override);
            return override;
        }

        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (intent == null) {
            Log.e(TAG, "getBatteryPercent no intent ACTION_BATTERY_CHANGED");
            return -1f;
        }

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Level as a share of scale, e.g. level 45 with scale 50 gives 90.
        return 100f * level / (float) scale;
    }

    /**
     * @return 1 if the plugged extra is USB, 2 if the plugged extra is AC, otherwise 0.
     */
    public static int getBatteryStatus(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                return 1;
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * @return Battery voltage in milli volts.
     */
    public static int getBatteryMilliVoltage(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // -1 when there is no sticky intent or no voltage extra.
        return (intent != null) ?  intent.getIntExtra("voltage", -1) : -1;
    }

    /**
     * @param ctx the application context.
     * @param defaultValue default value if we don't know.
     * @return true if phone is connected to power allowing charging.
     */
    public static boolean isConnected(Context ctx, boolean defaultValue) {
        Boolean isConnected = isConnected(ctx);
        return (isConnected != null) ? isConnected : defaultValue;
    }

    /**
     * @param ctx the application context.
     * @return true if phone is connected to power allowing charging.
     * May return null.
     */
    public static Boolean isConnected(Context ctx) {
        Intent intent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC and USB count as connected; any other plugged value gives false.
            return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        } else {
            return null;
        }
    }

    /**
     * Use this to register a receiver for changes to power connected.
     * a {@link android.os.BatteryManager#EXTRA_PLUGGED} extra on the broadcast tells you
     * the connected state
     */
    public static void registerBatteryStatusListener(Context ctx,
                                              BroadcastReceiver broadcastReceiver) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The current sticky battery intent is delivered to the receiver as soon as it is
        // registered. The caller must unregister the receiver itself.
        ctx.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Overrides the value returned by getBatteryPercent; a value below -1 disables the override.
     */
    public static void setBatteryPercentOverride(int percent) {
        Log.w(TAG, "setBatteryPercentOverride", percent);
        // Atomic, so the new value is seen by getBatteryPercent on any thread.
        sBatteryPercentOverride.set(percent);
    }
}

/*
 * Turns seven Wi-Fi broadcasts into overridable callbacks, all empty here, and defines two sets of
 * int codes, one for connection state and one for the adapter's on/off state, with helpers that
 * name and test them. onReceive switches on the action: the network-state and supplicant-state
 * cases compare against the last value kept in a field and fire their change hook only on a
 * difference, seeding the first comparison with UNKNOWN or UNINITIALIZED. The remaining cases
 * forward their extras directly, except scan results, which are read from WifiManager via the
 * application context.
 */
package com.ralrevio.common.intents;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Listens for Wifi connection state changes.
 */
public class WifiIntentListener extends GlobalIntentListener {

    private static final Logger L = new Logger("WifiIntentListener");

    /**
     * Local connection codes for Wi-Fi, distinct from NetworkInfo.State; fromNetworkInfoState
     * converts one to the other and the static helpers test a code.
     */
    public static class WifiConnectionState {

        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int DISCONNECTING = 3;
        public static final int UNKNOWN = 4;

        @Retention(RetentionPolicy.SOURCE)
        public @interface WifiConnectionStateEnum {}

        /**
         * Returns the constant's own name; a code outside 0 to 4 is handed to Logger.assert_ and
         * an empty string is returned.
         */
        public static String toString(@WifiConnectionStateEnum int wifiConnectionState) {
            switch (wifiConnectionState) {
                case DISCONNECTED:
                    return "DISCONNECTED";
                case CONNECTING:
                    return "CONNECTING";
                case CONNECTED:
                    return "CONNECTED";
                case DISCONNECTING:
                    return "DISCONNECTING";
                case UNKNOWN:
                    return "UNKNOWN";
            }
            Logger.assert_(wifiConnectionState);
            return "";
        }

        /**
         * The argument must be non-null, because a switch on a null enum throws
         * NullPointerException; onReceive checks for null before calling. SUSPENDED is folded into
         * DISCONNECTED, so a suspended network yields 0.
         */
        public static @WifiConnectionStateEnum int fromNetworkInfoState(
                @NonNull NetworkInfo.State networkInfoState) {

            @WifiConnectionStateEnum
            int wifiState;
            switch (networkInfoState) {
                case CONNECTED:
                    wifiState = CONNECTED;
                    break;
                case CONNECTING:
                    wifiState = CONNECTING;
                    break;
                case DISCONNECTED:
                    wifiState = DISCONNECTED;
                    break;
                case DISCONNECTING:
                    wifiState = DISCONNECTING;
                    break;
                case SUSPENDED:
                    wifiState = DISCONNECTED;
                    break;
                case UNKNOWN:
                    wifiState = UNKNOWN;
                    break;
                // Reached only by an enum value not listed above; it becomes UNKNOWN (4) after
                // being handed to Logger.assert_.
                default:
                    wifiState = UNKNOWN;
                    Logger.assert_(networkInfoState);
                    break;
            }
            return wifiState;
        }

        public static boolean connected(@WifiConnectionStateEnum int wifiConnectionState) {
            return wifiConnectionState == CONNECTED;
        }

        public static boolean disconnected(@WifiConnectionStateEnum int wifiConnectionState) {
            return wifiConnectionState == DISCONNECTED;
        }

        public boolean isConnecting(@WifiConnectionStateEnum int wifiConnectionState) {
            return wifiConnectionState == CONNECTING;
        }
    }

    /**
     * Adapter codes reported to onWifiStateChanged; unlike the connection codes, these take the
     * broadcast's integers as they are, with no conversion step.
     */
    public static class WifiState {

        public static final int DISABLING = 0;
        public static final int DISABLED = 1;
        public static final int ENABLING = 2;
        public static final int ENABLED = 3;
        public static final int UNKNOWN = 4;

        @Retention(RetentionPolicy.SOURCE)
        public @interface WifiStateEnum {}

        /**
         * An unknown code is handed to Logger.assert_ and yields "ERR", not the empty string
         * WifiConnectionState.toString returns; for example 9 yields "ERR".
         */
        @NonNull
        public static String toString(@WifiStateEnum int wifiState) {
            switch (wifiState) {
                case DISABLING:
                    return "DISABLING";
                case DISABLED:
                    return "DISABLED";
                case ENABLING:
                    return "ENABLING";
                case ENABLED:
                    return "ENABLED";
                case UNKNOWN:
                    return "UNKNOWN";
            }
            Logger.assert_(wifiState);
            return "ERR";
        }

        public static boolean enabled(@WifiStateEnum int wifiState) {
            return wifiState == ENABLED;
        }
    }

    /**
     * Last connection code seen, boxed so null can mean no network-state broadcast has been
     * handled yet.
     */
    private Integer mLastWifiState;
    /**
     * Last supplicant state seen; null until the first supplicant-state broadcast carrying a
     * state.
     */
    private SupplicantState mLastSuppState;

    @Override
    protected final void onReceive(@NonNull String action, @NonNull Intent intent) {
        // Locals are declared once up front because all case labels of the switch below share one
        // scope.
        @NonNull
        Context context;
        @Nullable
        NetworkInfo networkInfo;
        @Nullable
        String bssid;
        boolean supplicantConnected;
        int intExtra;
        @Nullable
        SupplicantState supplicantState;
        @Nullable
        List<ScanResult> scanResults;
        @Nullable
        WifiManager wifiManager;

        switch (action) {

            case WifiManager.NETWORK_IDS_CHANGED_ACTION:
                onNetworkIdsChanged();
                break;

            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                // A broadcast without network info or without a state returns early, leaving
                // mLastWifiState untouched.
                networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }

                final NetworkInfo.State networkInfoNetworkState = networkInfo.getState();
                if (networkInfoNetworkState == null) {
                    return;
                }

                // These two hooks fire on every network-state broadcast, not only on change; every
                // state other than CONNECTED, including SUSPENDED, counts as not connected.
                switch (networkInfoNetworkState) {
                    case CONNECTED:
                        // BSSID and WifiInfo are read only for CONNECTED and are null when the
                        // broadcast omits them.
                        bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        onNetworkConnected(networkInfo, bssid, wifiInfo);
                        break;
                    case CONNECTING:
                    case DISCONNECTING:
                    case DISCONNECTED:
                    case SUSPENDED:
                    case UNKNOWN:
                    default:
                        onNetworkNotConnected(networkInfo);
                        break;
                }

                @WifiConnectionState.WifiConnectionStateEnum
                int wifiState = WifiConnectionState
                        .fromNetworkInfoState(networkInfoNetworkState);

                // Fires only when the mapped code differs from the stored one; on the first
                // broadcast the null baseline becomes UNKNOWN first, so a first CONNECTED
                // broadcast calls the hook with (2, 4) and a first UNKNOWN broadcast with (4, 4).
                if (mLastWifiState == null || !mLastWifiState.equals(wifiState)) {
                    if (mLastWifiState == null) {
                        // Initialize
                        mLastWifiState = WifiConnectionState.UNKNOWN;
                    }

                    onWifiConnectionStateChanged(wifiState, mLastWifiState);
                    mLastWifiState = wifiState;
                }
                break;

            case WifiManager.RSSI_CHANGED_ACTION:
                // A broadcast without the RSSI extra reports 0.
                intExtra = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                onRssiChanged(intExtra);
                break;

            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                // Scan results are not in the intent, so they are fetched from WifiManager; a
                // missing start context, application context or manager drops the broadcast
                // without a callback.
                context = getStartContext();
                if (context == null) {
                    return;
                }

                context = context.getApplicationContext();
                if (context == null) {
                    return;
                }

                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return;
                }

                scanResults = null;
                // Any exception from getScanResults is printed and handled like a null list, so
                // onScanResultsAvailable is skipped.
                try {
                    scanResults = wifiManager.getScanResults();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (scanResults == null) {
                    return;
                }

                onScanResultsAvailable(scanResults);
                break;

            case WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION:
                // A missing extra is reported as not connected.
                supplicantConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                onSupplicantConnectionChanged(supplicantConnected);
                break;

            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                // A broadcast without a new supplicant state is ignored and leaves mLastSuppState
                // as it was.
                supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (supplicantState == null) {
                    return;
                }
                //noinspection ResourceType
                intExtra = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                // A missing error extra reads as -1, which never equals ERROR_AUTHENTICATING, so
                // authError is then false.
                boolean authError = intExtra == WifiManager.ERROR_AUTHENTICATING;

                // Same baseline scheme as the connection state, using UNINITIALIZED as the
                // starting value; SupplicantState is an enum, so != compares identity correctly. A
                // first broadcast of UNINITIALIZED therefore reports (UNINITIALIZED,
                // UNINITIALIZED).
                if (mLastSuppState == null || mLastSuppState != supplicantState) {

                    if (mLastSuppState == null) {
                        // Initialize
                        mLastSuppState = SupplicantState.UNINITIALIZED;
                    }

                    onSupplicantStateChanged(supplicantState, mLastSuppState, authError);
                    mLastSuppState = supplicantState;
                }
                break;

            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // WifiManager state codes share their values with WifiState
                int stateCode = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                // -1 marks a missing extra, since no WifiManager state code is negative; it is
                // logged and replaced by UNKNOWN (4).
                if (stateCode == -1) {
                    L.e("onReceive WIFI_STATE_CHANGED_ACTION invalid stateCode", stateCode);
                    stateCode = WifiState.UNKNOWN;
                }

                int prevStateCode = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, -1);
                if (prevStateCode == -1) {
                    L.e("onReceive WIFI_STATE_CHANGED_ACTION invalid prevStateCode",
                            prevStateCode);
                    prevStateCode = WifiState.UNKNOWN;
                }
                // No stored baseline applies here: both codes come from the broadcast, and the
                // hook fires for every such broadcast, even one where they are equal.
                onWifiStateChanged(stateCode, prevStateCode);
                break;
        }
    }

    @Override
    protected final void populateFilter(IntentFilter intentFilter) {
        // The filter lists exactly the seven actions handled by the switch in onReceive; an action
        // added here without a case is received and ignored.
        intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    // Below can be overridden by subclasses

    /**
     * Called for new table of configured networks has been acquired or house-keeping, such as clearing or updating data, has been
     * completed with respect to the configured networks.
     */
    protected void onNetworkIdsChanged() {

    }

    /**
     * Wifi network successfully connected.
     * @param bssid Basic service set identifier; it and wifiInfo are null where the broadcast leaves them out
     */
    protected void onNetworkConnected(@NonNull NetworkInfo networkInfo, @Nullable String bssid, @Nullable WifiInfo wifiInfo) {
    }

    /**
     * Wifi network not connected.
     */
    protected void onNetworkNotConnected(@NonNull NetworkInfo networkInfo) {
    }

    /**
     * Called when the received signal strength changes.
     * @param rssi Received signal strength indication
     */
    protected void onRssiChanged(int rssi) {
    }

    /**
     * Called when an access point scan has completed and its results are available.
     * @param scanResults Scan results
     */
    protected void onScanResultsAvailable(@NonNull List<ScanResult> scanResults) {
    }

    /**
     * Called on every supplicant connection broadcast, with no comparison against an earlier
     * value.
     */
    protected void onSupplicantConnectionChanged(boolean connected) {
    }

    /**
     * @param authError true means there has been an authentication error, false otherwise.
     */
    protected void onSupplicantStateChanged(@NonNull SupplicantState newSuppState,
            @NonNull SupplicantState lastSuppState, boolean authError) {
    }

    /**
     * Called when the wifi connection state changed.
     */
    protected void onWifiConnectionStateChanged(@WifiConnectionState.WifiConnectionStateEnum int state,
            @WifiConnectionState.WifiConnectionStateEnum int lastState) {
    }

    /**
     * Called when the wifi state has changed.
     */
    protected void onWifiStateChanged(@WifiState.WifiStateEnum int state,
            @WifiState.WifiStateEnum int prevState) {
    }
}

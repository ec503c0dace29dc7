/*
 * Turns pages from an ANTCustomPccShim into battery, gear and button events for the ANT device
 * base. The anonymous shim built in the constructor hands each decoded page to onANTDataPageShim,
 * which dispatches by page type. Bike-status pages fill in the front and rear gear counts. Later
 * battery-and-speeds pages read those counts when they build gear packets, so a count stays -1
 * until a bike-status page marks that side VALID. Switch-status pages are checked against the
 * per-switch sequence numbers in mSequences, so each press is reported once through the button
 * helper.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.ButtonInput;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.ButtonInputHelper;
import com.ralrevio.connector.conn.characteristics.GearSelectionHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPccShim;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;
import com.ralrevio.connector.pages.shimano.ANTDataPageShim;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimBattSpeeds;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimBikeStatus;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimSwitchStatus;
import com.ralrevio.connector.pages.shimano.ShiftingFeatureStatus;
import com.ralrevio.connector.pages.shimano.ShimanoRemoteSwitch;

import java.util.EnumMap;
import java.util.Map;

public class ANTDeviceShimanoDi2 extends ANTDevice {

    private final String TAG;

    private final ButtonInputHelper mButtonInputHelper;

    private final GearSelectionHelper mGearSelectionHelper;

    private final ANTCustomPccShim mANTCustomPccShim;

    /**
     * Holds the last rolling sequence number seen for each remote switch. A switch only fires a
     * button event when its number changes, so a repeated page does not repeat the press.
     */
    private final Map<ShimanoRemoteSwitch, Integer> mSequences = new EnumMap<>(ShimanoRemoteSwitch.class);

    /**
     * Front gear count from the latest bike-status page whose front shifting status was VALID. It
     * stays -1 until such a page arrives and is passed as is into every front GearStatus.
     */
    private int mNumberOfGearsFront = -1;

    /**
     * Rear counterpart of mNumberOfGearsFront, with the same -1 start and the same update rule.
     */
    private int mNumberOfGearsRear = -1;

    protected ANTDeviceShimanoDi2(
            Context context,
            ANTConnectionParams connectionParams,
            BaseDevice.Observer observer,
            boolean isProConnector) {
        super(context, connectionParams, observer, isProConnector);

        // Assigned before the shim is built below, so the shim's TAG() override, which reads this
        // field, sees the value.
        TAG = "ANTDeviceShimanoDi2:" + connectionParams.getDeviceNumber();

        // Both helpers report through the one observer taken from the base device.
        ANTHelper.Observer helperObserver = getHelperObserver();

        mButtonInputHelper = new ButtonInputHelper(helperObserver);
        mGearSelectionHelper = new GearSelectionHelper(helperObserver);

        // The anonymous shim sends every decoded page, its log tag and its handler thread back to
        // this device, so all page handling goes through onANTDataPageShim.
        mANTCustomPccShim = new ANTCustomPccShim(connectionParams, mDeviceStateChangeReceiver) {

            @Override
            public void onANTDataPageShim(ANTDataPageShim data) {
                ANTDeviceShimanoDi2.this.onANTDataPageShim(data);
            }

            @Override
            protected String TAG() {
                return ANTDeviceShimanoDi2.this.TAG;
            }

            @Override
            protected Handler getThread() {
                return ANTDeviceShimanoDi2.this.getThread();
            }
        };
    }

    @Override
    public void init() {
        super.init();
        registerHelper(mButtonInputHelper);

        // Capabilities are registered here only for the button helper; the gear helper is
        // registered without this call.
        mButtonInputHelper.registerCapabilities();

        registerHelper(mGearSelectionHelper);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        // The shim answers synchronously with a boolean. It is mapped to SUCCESS or OTHER_FAILURE
        // and passed, with the shim's current state, into the same onRequestAccessResult path that
        // the Stride device's asynchronous plugin result uses.
        boolean didRequestAccess = mANTCustomPccShim.requestAccess(context);

        RequestAccessResult requestAccessResult = didRequestAccess ? RequestAccessResult.SUCCESS : RequestAccessResult.OTHER_FAILURE;

        DeviceState deviceState = mANTCustomPccShim.getCurrentDeviceState();

        Log.ve(TAG, didRequestAccess, "requestAccess", ToString.ok(didRequestAccess), deviceState);

        onRequestAccessResult(mANTCustomPccShim, requestAccessResult, deviceState);
    }

    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] data) {
        // Every call logs an error and reports failure; nothing is sent.
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

    // -------------------------------------------------------------------------------------------

    private GearSelection.GearStatus createGearStatus(ANTDataPageShimBattSpeeds battSpeeds, GearSelection.GearType gearType) {
        // A negative index means the page has no valid current gear for that side, so null is
        // returned and the caller leaves that side out. Example: rear index 4, after a bike-status
        // page with 11 valid rear speeds, gives GearStatus(REAR, 4, 11).
        int gearIndex = battSpeeds.getGearIndex(gearType);
        if (gearIndex >= 0) {
            int numGears = getNumberOfGears(gearType);
            return new GearSelection.GearStatus(gearType, gearIndex, numGears);
        } else {
            Log.w(TAG, "createGearStatus invalid current gear");
            return null;
        }
    }

    private int getNumberOfGears(GearSelection.GearType gearType) {
        // Only FRONT and REAR are handled; any other type is asserted and gives -1.
        switch (gearType) {
            case FRONT:
                return mNumberOfGearsFront;
            case REAR:
                return mNumberOfGearsRear;
            default:
                Logger.assert_(gearType.name());
                return -1;
        }
    }

    // -------------------------------------------------------------------------------------------

    private void onANTDataPageShim(ANTDataPageShim data) {
        // Page types not listed here fall through with no action. Each cast relies on the reported
        // page type matching the page's class.
        switch (data.getANTDataPageShimType()) {
            case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS:
                onANTDataPageShimBattSpeeds((ANTDataPageShimBattSpeeds) data);
                break;
            case SWITCH_STATUS:
                onANTDataPageShimSwitchStatus((ANTDataPageShimSwitchStatus) data);
                break;
            case BIKE_STATUS:
                onANTDataPageShimBikeStatus((ANTDataPageShimBikeStatus) data);
                break;
        }
    }

    // -------------------------------------------------------------------------------------------

    private void onANTDataPageShimBattSpeeds(ANTDataPageShimBattSpeeds battSpeeds) {
        Log.v(TAG, "onANTDataPageShimBattSpeeds", battSpeeds);

        // Battery Level Packet

        int batteryLevelPercent = battSpeeds.getBatteryLevelPercent();
        // Only values from 0 to 100 inclusive become a BatteryPercentPacket. For example 100 is
        // sent, while 101 or -1 is only logged, and the gear handling below still runs.
        if ((batteryLevelPercent >= 0) && (batteryLevelPercent <= 100)) {
            BatteryPercentPacket batteryPercentPacket = new BatteryPercentPacket(batteryLevelPercent);
            processPacket(batteryPercentPacket);
        } else {
            Log.w(TAG, "onANTDataPageShimBattSpeeds invalid batteryLevelPercent", batteryLevelPercent);
        }

        // Gear Status Packet

        GearSelection.GearStatus frontGear = createGearStatus(battSpeeds, GearSelection.GearType.FRONT);
        GearSelection.GearStatus rearGear = createGearStatus(battSpeeds, GearSelection.GearType.REAR);

        // A side is null when its index is negative. When only one side exists, the packet carries
        // null for the other.
        if ((frontGear == null) && (rearGear == null)) {
            Log.w(TAG, "onANTDataPageShimBattSpeeds no front nor rear GearStatus");
        } else {
            // Only process the packet if we have at least one valid gear status!
            GearSelectionPacket gearPacket = new GearSelectionPacket(frontGear, rearGear);
            processPacket(gearPacket);
        }
    }

    private void onANTDataPageShimBikeStatus(ANTDataPageShimBikeStatus data) {
        Log.v(TAG, "onANTDataPageShimBikeStatus", data);

        // A side whose status is not VALID keeps its earlier count, so a later page without that
        // side does not reset it to -1.
        if (data.getFrontShiftingStatus() == ShiftingFeatureStatus.VALID) {
            // Front Gears Present
            mNumberOfGearsFront = data.getMaxFrontSpeeds();
        }
        if (data.getRearShiftingStatus() == ShiftingFeatureStatus.VALID) {
            // Rear Gears Present
            mNumberOfGearsRear = data.getMaxRearSpeeds();
        }
    }

    private void onANTDataPageShimSwitchStatus(ANTDataPageShimSwitchStatus data) {
        Log.v(TAG, "onANTDataPageShimSwitchStatus", data);

        // Every switch in VALUES is checked on each page, so one page can fire several button
        // events.
        for (ShimanoRemoteSwitch remoteSwitch : ShimanoRemoteSwitch.VALUES) {
            ANTDataPageShimSwitchStatus.SwitchStatus switchStatus = data.getSwitchStatus(remoteSwitch);
            int rollingSequenceNum = switchStatus.getSequenceNumber();
            // put always stores the new number and returns the previous one, so the map advances
            // even when no event fires. A null return means this switch has not been seen before.
            Integer lastSequenceNum = mSequences.put(remoteSwitch, rollingSequenceNum);
            ANTDataPageShimSwitchStatus.SwitchCommand command = switchStatus.getCommand();
            // On a switch's first page a RELEASE is skipped, but its number was already stored
            // above, so the next page is compared against it. Example: first page RELEASE with 3,
            // then a mapped command with 4, fires; a command with 3 again would not.
            if ((lastSequenceNum != null) || (command != ANTDataPageShimSwitchStatus.SwitchCommand.RELEASE)) {
                // Commands with no button mapping give null and fire nothing, though their
                // sequence number is still recorded.
                ButtonInput.ButtonAction action = command.asButtonInputAction();
                if (action != null) {
                    // With no earlier number, any mapped command fires. After that, only a
                    // changed number fires: last 5 and new 6 fires, while new 5 does not.
                    // A number that rolls back to a smaller value after a wrap also fires.
                    if ((lastSequenceNum == null) || (rollingSequenceNum != lastSequenceNum)) {
                        ButtonInput.ButtonPosition position = remoteSwitch.asButtonInputPosition();
                        mButtonInputHelper.processButtonEvent(position, action);
                    }
                }
            }
        }
    }

}

/*
 * Connects to an ANT+ shifting system through a custom PCC and turns its shift system status pages
 * into gear selection packets. The constructor builds the PCC as an anonymous subclass that hands
 * its data pages, log tag and handler back to this device. Each page goes through
 * onANTDataPageShifting to processPacket. requestAccess turns the PCC's yes or no answer into a
 * RequestAccessResult and passes it on with the current device state.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.characteristics.GearSelectionHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPccShifting;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;
import com.ralrevio.connector.pages.antplus.shifting.ANTDataPageShifting;
import com.ralrevio.connector.pages.antplus.shifting.ANTDataPageShiftingSystemStatus;

/**
 * ANT+ shifting system on a custom channel. Its system status pages become gear selection
 * packets.
 */
class ANTDeviceShifting extends ANTDevice {

    /**
     * Carries the device number, so log lines from several shifting devices can be told apart; the
     * PCC reads the same tag through its TAG() override.
     */
    private final String TAG;

    private final ANTCustomPccShifting mANTCustomPccShifting;

    public ANTDeviceShifting(Context context, ANTConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer, true);

        // Assigned before the PCC is built because the PCC's TAG() override reads this field; if
        // it were assigned afterwards, a call made while the PCC is being built would see null.
        TAG = "ANTDeviceShifting:" + connectionParams.getDeviceNumber();

        // mDeviceStateChangeReceiver comes from ANTDevice, so the PCC reports state changes to the
        // base class, while data pages come back through the override below.
        mANTCustomPccShifting = new ANTCustomPccShifting(connectionParams, mDeviceStateChangeReceiver) {

            @Override
            protected void onANTDataPageShifting(ANTDataPageShifting page) {
                ANTDeviceShifting.this.onANTDataPageShifting(page);
            }

            @Override
            protected String TAG() {
                return ANTDeviceShifting.this.TAG;
            }

            @Override
            protected Handler getThread() {
                // The PCC uses this device's handler, so its callbacks and this device's own work
                // share one thread.
                return ANTDeviceShifting.this.getThread();
            }
        };
    }

    @Override
    public void init() {
        super.init();

        registerHelper(new GearSelectionHelper(getHelperObserver()));
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        // A false result carries no reason, so every refusal is reported as OTHER_FAILURE.
        boolean didRequestAccess = mANTCustomPccShifting.requestAccess(context);

        RequestAccessResult requestAccessResult = didRequestAccess ? RequestAccessResult.SUCCESS : RequestAccessResult.OTHER_FAILURE;

        DeviceState deviceState = mANTCustomPccShifting.getCurrentDeviceState();

        Log.ve(TAG, didRequestAccess, "requestAccess", ToString.ok(didRequestAccess), deviceState);

        onRequestAccessResult(mANTCustomPccShifting, requestAccessResult, deviceState);
    }

    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] data) {
        // This device never sends acknowledged data: any call is logged as an error and answered
        // with false, meaning nothing was sent.
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

    private void onANTDataPageShifting(ANTDataPageShifting page) {
        // Only shift system status pages give current gears here, and all other page types are
        // ignored.
        if (page.getPageType() != ANTDataPageShifting.ANTDataPageShiftingType.SHIFT_SYSTEM_STATUS) {
            return;
        }
        // The page type check above is what permits this cast.
        ANTDataPageShiftingSystemStatus status = (ANTDataPageShiftingSystemStatus) page;

        GearSelection.GearStatus front = createGearStatus(status, GearSelection.GearType.FRONT);
        GearSelection.GearStatus rear = createGearStatus(status, GearSelection.GearType.REAR);

        // A side without a valid current gear is left out; with neither, nothing is sent.
        if (front == null && rear == null) {
            Log.w(TAG, "onANTDataPageShifting no front nor rear GearStatus");
        } else {
            processPacket(new GearSelectionPacket(front, rear));
        }
    }

    private static GearSelection.GearStatus createGearStatus(ANTDataPageShiftingSystemStatus status, GearSelection.GearType gearType) {
        // For example, if the front reads CURRENT_GEAR_ERROR and the rear reads gear 5 of 11,
        // front is null, rear is (REAR, 5, 11), and the packet is built with only the rear side.
        int gearIndex = status.getCurrentGear(gearType);
        if (gearIndex == ANTDataPageShiftingSystemStatus.CURRENT_GEAR_ERROR) {
            return null;
        }
        return new GearSelection.GearStatus(gearType, gearIndex, status.getTotalNumberOfGears(gearType));
    }
}

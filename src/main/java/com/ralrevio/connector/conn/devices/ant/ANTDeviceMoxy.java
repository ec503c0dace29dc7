/*
 * Runs an ANT+ muscle oxygen sensor over a custom channel object rather than a plugin client. The
 * constructor builds the channel as an anonymous subclass that routes decoded pages, the log tag
 * and the handler back to this device. init registers the two reading helpers and a session
 * helper, and the session helper sends its commands through this device. requestAccess gets a
 * synchronous yes or no from the channel and reports it to the base class at once. Measurement
 * pages are turned into MuscleOxygenPackets, and all other pages are dropped.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.ANTPlusMuscleOxygenSessionStateControlHelper;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.HemoglobinConcentrationHelper;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.SaturatedHemoglobinHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPccMoxy;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTDataPageMoxy;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTMoxyCommandId;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTMoxyEncoder;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTMoxyMeasurementPage;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTMoxyPageType;

/**
 * ANT+ muscle oxygen sensor on a custom channel. Measurement pages become muscle oxygen packets,
 * and session commands go out as acknowledged command pages.
 */
public class ANTDeviceMoxy extends ANTDevice {

    private final String TAG;

    private final ANTCustomPccMoxy mANTCustomPccMoxy;

    ANTDeviceMoxy(Context context, ANTConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer, true);

        // TAG is assigned before the channel is built, so the channel's TAG() override returns the
        // device tag rather than null.
        TAG = "ANTDeviceMoxy:" + connectionParams.getDeviceNumber();

        // Passing the base class's state receiver lets channel state changes reach the same
        // handling that plugin-based devices use.
        mANTCustomPccMoxy = new ANTCustomPccMoxy(connectionParams, mDeviceStateChangeReceiver) {

            @Override
            protected void onANTDataPageMoxy(ANTDataPageMoxy page) {
                ANTDeviceMoxy.this.onANTDataPageMoxy(page);
            }

            @Override
            protected String TAG() {
                return ANTDeviceMoxy.this.TAG;
            }

            @Override
            protected Handler getThread() {
                // Gives the channel the same handler as the device.
                return ANTDeviceMoxy.this.getThread();
            }
        };
    }

    @Override
    public void init() {
        super.init();

        final ANTHelper.Observer observer = getHelperObserver();

        registerHelper(new HemoglobinConcentrationHelper(observer));
        registerHelper(new SaturatedHemoglobinHelper(observer));

        ANTPlusMuscleOxygenSessionStateControlHelper sessionHelper = new ANTPlusMuscleOxygenSessionStateControlHelper(observer);
        registerHelper(sessionHelper);
        // Gives the session helper this device as its outlet, so its commands leave through
        // sendAcknowledgedData(command, msgTime).
        sessionHelper.setControlInterface(this);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        // Unlike plugin-based devices, the answer is immediate, so no result receiver is involved.
        boolean didRequestAccess = mANTCustomPccMoxy.requestAccess(context);

        // A boolean carries no failure reason, so every failure is reported as OTHER_FAILURE.
        RequestAccessResult requestAccessResult = didRequestAccess ? RequestAccessResult.SUCCESS : RequestAccessResult.OTHER_FAILURE;

        DeviceState deviceState = mANTCustomPccMoxy.getCurrentDeviceState();

        Log.ve(TAG, didRequestAccess, "requestAccess", ToString.ok(didRequestAccess), deviceState);

        // The channel object stands in for the pcc, and the device state read just above goes
        // along with the result.
        onRequestAccessResult(mANTCustomPccMoxy, requestAccessResult, deviceState);
    }

    @Override
    protected boolean sendAcknowledgedData(Object tag, byte[] data) {
        // Hands the tag and bytes to the channel unchanged.
        return mANTCustomPccMoxy.sendAcknowledgedData(tag, data);
    }

    /**
     * Sends a command page stamped with msgTime; the command is also its tag.
     */
    public boolean sendAcknowledgedData(ANTMoxyCommandId command, TimeInstant msgTime) {
        // The command id is encoded into the page payload together with msgTime, and the same
        // command also serves as the tag.
        return sendAcknowledgedData(command, ANTMoxyEncoder.encodeCommandReq(command, msgTime));
    }

    private void onANTDataPageMoxy(ANTDataPageMoxy page) {
        // Only MEASUREMENT pages are cast and turned into packets. Any other page type returns
        // here before the cast, so the cast cannot fail.
        if (page.getANTDataPageMoxyType() != ANTMoxyPageType.MEASUREMENT) {
            return;
        }
        ANTMoxyMeasurementPage measurement = (ANTMoxyMeasurementPage) page;
        // Each of the two readings keeps its own state, so a valid saturation value can travel
        // alongside an invalid concentration value.
        processPacket(new MuscleOxygenPacket(
                toOpticalMeasurementState(measurement.getTotalHemoglobinConcentrationReadingState()),
                measurement.getTotalHemoglobinConcentration(),
                toOpticalMeasurementState(measurement.getCurrentSaturatedHemoglobinPercentReadingState()),
                measurement.getCurrentSaturatedHemoglobinPercent()));
    }

    /**
     * VALID and AMBIENT_LIGHT_TOO_HIGH carry over by name, and every other reading state becomes
     * INVALID.
     */
    private static OpticalMeasurementState toOpticalMeasurementState(ANTMoxyMeasurementPage.ReadingState state) {
        switch (state) {
        case VALID:                  return OpticalMeasurementState.VALID;
        case AMBIENT_LIGHT_TOO_HIGH: return OpticalMeasurementState.AMBIENT_LIGHT_TOO_HIGH;
        default:                     return OpticalMeasurementState.INVALID;
        }
    }
}

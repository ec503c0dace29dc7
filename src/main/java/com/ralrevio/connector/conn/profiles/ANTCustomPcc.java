/*
 * Adapts the ANT+ plugin's common PCC interface to a channel this class manages itself.
 * requestAccess creates an ANTChannelManagerDevice that reports back through the private Parent
 * callback object, which routes each received page by its page type either to subclass hooks or to
 * the subscribed battery, manufacturer and product receivers. Outgoing acknowledged data goes
 * through ANTCmdQueue: the queued command checks the channel again at send time and maps the
 * channel's result to a queue outcome, and the manager's send-result callback then completes the
 * queued command. The channel manager and all receivers share one lock object, so sends and
 * broadcast updates only take effect between requestAccess and releaseAccess.
 */
package com.ralrevio.connector.conn.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.conn.devices.ant.ANTCmdQueue;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelManagerDevice;
import com.ralrevio.connector.pages.ANTDataPage;
import com.ralrevio.connector.pages.antplus.ANTDataPageCommonBattStatus;
import com.ralrevio.connector.pages.antplus.ANTDataPageCommonManufacturerInfo;
import com.ralrevio.connector.pages.antplus.ANTDataPageCommonProductInfo;
import com.ralrevio.connector.util.CmdQueue;

import java.math.BigDecimal;
import java.util.EnumSet;

public abstract class ANTCustomPcc extends AntPlusCommonPcc {

    /**
     * Used as the channel manager's log tag in requestAccess; subclasses pass the connection name
     * here.
     */
    private final String mLogTag;

    /**
     * Set once at construction and called from onDeviceStateChanged without taking the lock.
     */
    private final AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiver;

    private final ANTChannelCfg mANTChannelCfg;

    /**
     * Holds every field shared between caller threads and channel callbacks; each read and write
     * of these fields in this class happens while synchronized on the single instance.
     */
    private class MustLock {
        private IRssiReceiver rssiReceiver = null;
        private IBatteryStatusReceiver batteryStatusReceiver = null;
        private IManufacturerIdentificationReceiver manufacturerIdentificationReceiver = null;
        private IProductInformationReceiver productInformationReceiver = null;
        private ANTChannelManagerDevice antChannelManager = null;
    }

    private final MustLock mustLock;

    public ANTCustomPcc(IDeviceStateChangeReceiver deviceStateChangeReceiver, ANTChannelCfg antChannelCfg,
                        String logTag) {
        super();

        mustLock = new MustLock();
        mLogTag = logTag;
        mDeviceStateChangeReceiver = deviceStateChangeReceiver;
        mANTChannelCfg = antChannelCfg;
    }

    @Override
    public DeviceState getCurrentDeviceState() {
        synchronized (mustLock) {
            // With no channel manager, before requestAccess or after releaseAccess, SEARCHING is
            // reported instead of failing.
            return mustLock.antChannelManager != null ? mustLock.antChannelManager.getDeviceState() : DeviceState.SEARCHING;
        }
    }

    public boolean isAcknowledgedDataQueued(Object cmdTag) {
        // Passes this PCC as the owner, so a tag is matched only against commands this instance
        // queued.
        return ANTCmdQueue.isQueued(this, cmdTag);
    }

    @Override
    public void releaseAccess() {
        synchronized (mustLock) {
            if (mustLock.antChannelManager != null) {
                Log.v(TAG(), "releaseAccess");
                mustLock.antChannelManager.releaseAccess();
                // Clearing the reference lets a later requestAccess build a fresh manager;
                // releasing twice only logs an error.
                mustLock.antChannelManager = null;
            } else {
                Log.e(TAG(), "releaseAccess already released");
            }
        }
    }

    public boolean requestAccess(Context context) {
        Log.i(TAG(), "requestAccess");

        synchronized (mustLock) {
            if (mustLock.antChannelManager != null) {
                // A repeated request keeps the existing manager and reports success without
                // touching the channel.
                Log.e(TAG(), "requestAccess already requested - forgot to call releaseAccess");
                return true;
            }

            // The manager is built under the lock so concurrent requests cannot both create one;
            // it gets the Parent callbacks and the subclass's Handler.
            mustLock.antChannelManager = new ANTChannelManagerDevice(mANTChannelCfg,
                    mANTChannelManagerDeviceParent, mLogTag, getThread());
            return mustLock.antChannelManager.requestAccess(context);
        }
    }

    /**
     * Returns true once the command is queued, not when it is delivered; the delivery outcome
     * arrives later through onSendAcknowledgedDataResult. It returns false only when there is no
     * manager or the state is DEAD, CLOSED, SEARCHING or UNRECOGNIZED.
     */
    public boolean sendAcknowledgedData(final Object cmdId, final byte[] data) {
        final String logTag = cmdId + " " + ToString.hex(data);

        synchronized (mustLock) {
            if (mustLock.antChannelManager == null) {
                Log.e(TAG(), "sendAcknowledgedData no channel manager", logTag);
                return false;
            }

            DeviceState deviceState = mustLock.antChannelManager.getDeviceState();

            // Any state not listed here, such as tracking, lets the command be queued.
            switch (deviceState) {
                case DEAD:
                case CLOSED:
                case SEARCHING:
                case UNRECOGNIZED:
                    Log.w(TAG(), "sendAcknowledgedData deviceState=" + deviceState, logTag);
                    return false;
                default:
                    break;
            }
        }

        Log.v(TAG(), ">> ANTCmdQueue sendAcknowledgedData", logTag);

        // The command is keyed by this PCC and cmdId, which isQueued and onCmdRsp match against.
        // sendReq may run later, after the lock here has been released, so it checks the manager
        // again.
        ANTCmdQueue.addP2(new CmdQueue.Cmd(this, cmdId, null, null, 2000, 3) {

            @Override
            public CmdQueue.CmdSendResult sendReq() {
                Log.v(ANTCustomPcc.this.TAG(), "<< ANTCmdQueue sendAcknowledgedData", logTag);

                synchronized (mustLock) {
                    if (mustLock.antChannelManager == null) {
                        Log.e(ANTCustomPcc.this.TAG(), "sendAcknowledgedData no channel manager", logTag);
                        return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                    }

                    ANTChannelManagerDevice.ANTSendAcknowledgedDataResult result = mustLock.antChannelManager.sendAcknowledgedData(
                            cmdId, data);
                    Log.v(ANTCustomPcc.this.TAG(), "sendAcknowledgedData", logTag, result);

                    // Only FAIL_BUSY maps to SEND_FAIL. Not connected, cancelled and any other
                    // result all map to SEND_FAIL_DONE, as does a missing manager above.
                    switch (result) {
                        case SUCCESS:
                            return CmdQueue.CmdSendResult.SENT_OK;
                        case FAIL_NOT_CONNECTED:
                            return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                        case FAIL_BUSY:
                            return CmdQueue.CmdSendResult.SEND_FAIL;
                        case CANCELLED:
                            return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                        default:
                            return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                    }

                }
            }
        });

        return true;
    }

    /**
     * Each subscribe method replaces the stored receiver; passing null stops delivery, because
     * every dispatch checks for null first. They are final so subclasses cannot bypass the lock.
     */
    @Override
    public final void subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        synchronized (mustLock) {
            mustLock.batteryStatusReceiver = receiver;
        }
    }

    @Override
    public final void subscribeManufacturerIdentificationEvent(IManufacturerIdentificationReceiver receiver) {
        synchronized (mustLock) {
            mustLock.manufacturerIdentificationReceiver = receiver;
        }
    }

    @Override
    public final void subscribeProductInformationEvent(IProductInformationReceiver receiver) {
        synchronized (mustLock) {
            mustLock.productInformationReceiver = receiver;
        }
    }

    @Override
    public final boolean subscribeRssiEvent(IRssiReceiver receiver) {
        synchronized (mustLock) {
            mustLock.rssiReceiver = receiver;
            // Always reports success, since storing the receiver cannot fail.
            return true;
        }
    }

    @Override
    protected final String getPluginPrintableName() {
        return TAG();
    }

    /**
     * These fixed values go unused in this class's own flow, which obtains its channel through
     * requestAccess rather than through a service binding.
     */
    @Override
    protected int getRequiredServiceVersionForBind() {
        return 0;
    }

    @Override
    protected Intent getServiceBindIntent() {
        return null;
    }

    @Override
    protected void handlePluginEvent(Message msg) {
        // Not used
    }

    /**
     * Used both in log lines and as the plugin's printable name.
     */
    protected abstract String TAG();

    /**
     * Handed to each new ANTChannelManagerDevice in requestAccess.
     */
    protected abstract Handler getThread();

    /**
     * Receives the raw page for page type 0, with the page number still in data[0].
     */
    protected abstract void onANTDataPageDeviceSpecific(byte[] data);

    /**
     * Empty by default, so manufacturer-specific pages are dropped unless a subclass overrides
     * this.
     */
    protected void onANTDataPageManufacturerSpecific(byte[] data) {
    }

    /**
     * Callbacks the channel manager calls; they run outside any caller's lock and take mustLock
     * themselves where they touch shared fields.
     */
    private final ANTChannelManagerDevice.Parent mANTChannelManagerDeviceParent = new ANTChannelManagerDevice.Parent() {
        // Callbacks from ANTChannelManagerDevice

        @Override
        public void onAntReceiveDataMessage(byte[] data) {
            // The page number is read unsigned, so a first byte of 0xF0 gives 240 rather than a
            // negative value.
            int pageId = Decode.uint8(data[0]);
            int pageType = ANTDataPage.ANTDataPageType.fromPageNumber(pageId);

            // Page types: 0 device specific, 1 common, 2 and 4 ignored, 3 manufacturer specific
            switch (pageType) {
                case 0:
                    onANTDataPageDeviceSpecific(data);
                    break;
                case 1:
                    // Common pages are mapped to the plugin's enum and dispatched by
                    // onAntReceiveCommonDataMessage.
                    CommonDataPage pageNumber = CommonDataPage.getValueFromInt(pageId);
                    onAntReceiveCommonDataMessage(pageNumber, data);
                    break;
                case 2:
                case 4:
                    Log.v(TAG(), "<< ANTChannelManagerDevice onAntReceiveDataMessage (ignore)",
                            ANTDataPage.ANTDataPageType.toString(pageType), pageId);
                    break;
                case 3:
                    onANTDataPageManufacturerSpecific(data);
                    break;
                default:
                    // Any other page type is dropped without logging.
                    break;
            }
        }

        @Override
        public void onDeviceStateChanged(DeviceState newDeviceState) {
            Log.v(TAG(), "<< ANTChannelManagerDevice onDeviceStateChanged", newDeviceState);
            mDeviceStateChangeReceiver.onDeviceStateChange(newDeviceState);
        }

        @Override
        public void onRssiUpdate(int rssi) {
            synchronized (mustLock) {
                if (mustLock.rssiReceiver != null) {
                    // The manager supplies only the RSSI value, so the timestamp is 0 and the
                    // flags are empty.
                    mustLock.rssiReceiver.onRssiData(0, EnumSet.noneOf(EventFlag.class), rssi);
                }
            }
        }

        @Override
        public void onSendAcknowledgedDataResult(Object cmdId, boolean didCmdQueueHaveCmd) {
            Log.ve(TAG(), didCmdQueueHaveCmd, "<< ANTChannelManagerDevice onANTSendAcknowledgedDataResult",
                    didCmdQueueHaveCmd);

            // Completes the queued command matched by this owner and cmdId, letting the queue move
            // on.
            ANTCmdQueue.onCmdRsp(ANTCustomPcc.this, cmdId, didCmdQueueHaveCmd);
        }
    };

    /**
     * Drops the data with an error log when there is no channel manager; otherwise hands it to the
     * manager under the lock.
     */
    protected void setBroadcastData(byte[] data) {
        synchronized (mustLock) {
            if (mustLock.antChannelManager == null) {
                Log.e(TAG(), "setBroadcast no channel manager");
                return;
            }

            Log.v(TAG(), "setBroadcast", ToString.obj(data));
            mustLock.antChannelManager.setBroadcastData(data);
        }
    }

    /**
     * Each case builds a page object only when a receiver is subscribed and calls that receiver
     * while holding the lock, so a concurrent subscribe waits until the callback returns. Every
     * event reports timestamp 0 and empty flags.
     */
    protected void onAntReceiveCommonDataMessage(CommonDataPage pageNumber, byte[] data) {
        Log.v(TAG(), "onAntReceiveCommonDataMessage", pageNumber);

        switch (pageNumber) {
            case BATTERY_STATUS:
                synchronized (mustLock) {
                    if (mustLock.batteryStatusReceiver != null) {
                        ANTDataPageCommonBattStatus page = new ANTDataPageCommonBattStatus(data);

                        EnumSet<EventFlag> eventFlags = EnumSet.noneOf(EventFlag.class);
                        int operatingTimeSeconds = page.getCumulativeOperatingTimeSeconds();
                        // The receiver takes the voltage as a BigDecimal, so the page's value is
                        // wrapped here.
                        BigDecimal battVoltage = BigDecimal.valueOf(page.getBatteryVoltage());
                        BatteryStatus batteryStatus = page.getBatteryStatus();
                        int operatingTimeResolutionS = page.getCumulativeOperatingTimeResolutionSeconds();
                        int descriptiveBitField = page.getIdentifier();
                        int numberOfBatteries = page.getNumberOfBatteries();

                        mustLock.batteryStatusReceiver.onNewBatteryStatus(0, eventFlags,
                                operatingTimeSeconds, battVoltage, batteryStatus,
                                operatingTimeResolutionS, numberOfBatteries, descriptiveBitField);
                    }
                }
                break;
            case MANUFACTURER_IDENTIFICATION:
                synchronized (mustLock) {
                    if (mustLock.manufacturerIdentificationReceiver != null) {
                        ANTDataPageCommonManufacturerInfo page = new ANTDataPageCommonManufacturerInfo(
                                data);

                        EnumSet<EventFlag> eventFlags = EnumSet.noneOf(EventFlag.class);
                        int hardwareRevision = page.getHardwareRevision();
                        int manufacturerId = page.getManufacturerId();
                        int modelNumber = page.getModelNumber();

                        mustLock.manufacturerIdentificationReceiver.onNewManufacturerIdentification(0,
                                eventFlags, hardwareRevision, manufacturerId, modelNumber);
                    }
                }
                break;
            case PRODUCT_INFORMATION:
                synchronized (mustLock) {
                    if (mustLock.productInformationReceiver != null) {
                        ANTDataPageCommonProductInfo page = new ANTDataPageCommonProductInfo(data);

                        EnumSet<EventFlag> eventFlags = EnumSet.noneOf(EventFlag.class);
                        int mainSoftwareRevision = page.getSoftwareRevisionMain();
                        int supplementalSoftwareRevision = page.getSoftwareRevisionSupplemental();
                        long serialNumber = page.getSerialNumber();

                        mustLock.productInformationReceiver.onNewProductInformation(0, eventFlags,
                                mainSoftwareRevision, supplementalSoftwareRevision, serialNumber);
                    }
                }
                break;
            // Other common pages, such as command status, are ignored.
            default:
                break;
        }
    }
}

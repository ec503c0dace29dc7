/*
 * Drives iConsole-style equipment over BLE. When services are discovered it uses the DKN service
 * and characteristics if the device offers them, otherwise the iConsole ones, and then writes the
 * connect command built from mIConsoleCommandsSend with the start byte and the wire-form client
 * and meter ids. The send map must hold SEND_CONNECT before discovery and SEND_START before
 * setStart, or the lookup returns null and getCommand throws. Two single-thread schedulers back
 * dataFuture and mFutureDistance; disconnect cancels only dataFuture, while removal cancels and
 * clears both.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class EquipmentBLEIConsole extends EquipmentBLE {

    // BLE Services
    public static final UUID SERVICE_ICONSOLE = UUID.fromString("");
    // BLE Characteristics
    private static final UUID CHARACTERISTIC_WRITE = UUID.fromString("");
    private static final UUID CHARACTERISTIC_READ = UUID.fromString("");

    // BLE Services
    public static final UUID SERVICE_DKN = UUID.fromString("");
    // BLE Characteristics
    private static final UUID CHARACTERISTIC_DKN_WRITE = UUID.fromString("");
    private static final UUID CHARACTERISTIC_DKN_READ = UUID.fromString("");

    protected ScheduledFuture dataFuture;
    /**
     * The header byte goes into every getCommand call here, and the default ids are the zero-based
     * values that the conversion methods below shift by one.
     */
    protected final byte DEFAULT_START = (byte) 0xF0;
    protected final byte DEFAULT_CLIENT_ID = 0x00;
    protected final byte DEFAULT_METER_ID = 0x00;
    protected boolean isStarted;

    protected HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsSend = new HashMap<>();
    protected HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsError = new HashMap<>();
    protected HashMap<Integer, IConsoleCommand> iConsoleCommandsResponse = new HashMap<>();
    /**
     * Each scheduler has a single thread, so tasks queued on the same one never overlap.
     */
    protected ScheduledExecutorService dataTimer = Executors.newScheduledThreadPool(1);
    protected ScheduledExecutorService mScheduledDistance = Executors.newScheduledThreadPool(1);
    protected ScheduledFuture mFutureDistance;
    protected long mLastTimeData = -1;
    protected int mResistanceLevelMin = 1;
    protected int mResistanceLevelMax = 5;
    protected final int mResistanceLevelSlopeMin = -10;
    protected final int mResistanceLevelSlopeMax = 10;
    protected final int mResistanceLevelFlatRoad = 5;
    protected float mResistanceLevelMultiplier = 0;
    protected float mCurrentSpeed = 0f;
    protected float mCurrentDistance = 0f;
    /**
     * These response codes are ints from 176 to 191, so a received byte must be masked with 0xFF
     * before comparing, because a signed Java byte never exceeds 127.
     */
    protected final int responseConnect = 176;
    protected final int responseSpecial = 183;
    protected final int responseGetData = 178;
    protected final int responseGetMaxLoad = 177;
    protected final int responseSetKeyCommand = 181;
    protected final int responseSetResistance = 182;
    protected final int responseSportMode = 179;
    protected final int responseSportSetData = 180;
    protected final int responseLoadingStatus = 191;
    protected byte mClientId = DEFAULT_CLIENT_ID;
    protected byte mMeterId = DEFAULT_METER_ID;

    public EquipmentBLEIConsole(Context context, String address) {
        super(context, address);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        // DKN is checked first, so a device that exposes both services is driven through DKN.
        if (mBLEManager.hasService(gattServices, SERVICE_DKN)) {
            /*
            DKN
             */
            mBLEManager.setCommunicationService(SERVICE_DKN);
            mBLEManager.setCharacteristicRead(CHARACTERISTIC_DKN_READ);
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_DKN_WRITE);
        } else {
            /*
            ICONSOLE
             */
            mBLEManager.setCommunicationService(SERVICE_ICONSOLE);
            mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ);
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);
        }

        byte[] responseData;

        // Send first info
        responseData = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT).getCommand(DEFAULT_START, clientIdToByte(), meterIdToByte());
        mBLEManager.writeData(responseData);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();
    }

    @Override
    public void startTraining() {
        // Distance is reset before super.startTraining so that anything the base class does on
        // start already sees zero.
        mCurrentDistance = 0f;

        super.startTraining();
    }

    @Override
    public void onDeviceDisconnected() {
        // Only dataFuture is cancelled here and its reference is kept; the distance task stays
        // scheduled until onRemove.
        if (dataFuture != null) {
            dataFuture.cancel(true);
        }

        super.onDeviceDisconnected();
    }

    @Override
    public void onRemove() {
        // super.onRemove runs first; each future is then cancelled with interruption and set to
        // null, so a repeated call skips both blocks.
        super.onRemove();

        if (mFutureDistance != null) {
            mFutureDistance.cancel(true);
            mFutureDistance = null;
        }

        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }
    }

    protected void setStart() {
        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START).getCommand(DEFAULT_START, clientIdToByte(), meterIdToByte()));
    }

    protected byte clientIdToByte() {
        // Ids are stored zero-based and sent one-based, wrapping within byte range: client id 0
        // goes out as 1, and byteToClientId(1) gives back 0.
        return (byte) (mClientId + 1);
    }

    protected byte meterIdToByte() {
        return (byte) (mMeterId + 1);
    }

    protected byte byteToClientId(byte value) {
        return (byte) (value - (byte) 0x01);
    }

    protected byte byteToMeterId(byte value) {
        return (byte) (value - (byte) 0x01);
    }
}

/*
 * Handles the link to the equipment over a Bluetooth connection inherited from
 * LowLevelBluetoothHandler, using a KettlerMessageHelper obtained from getInstance() to turn bytes
 * into messages and back. Raw bytes go in through onDeviceData; the helper calls back onMessage,
 * which decodes each payload by message id and passes the values to the KettlerEquipmentInterface
 * supplied at construction. An AUTHENTIFICATION answer enables communication and an
 * AUTHENTIFICATION error disables it. Until communication is enabled, sendCommand writes only
 * AUTHENTIFICATION messages. disconnect disables communication again.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler.lib;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.LowLevelBluetoothHandler;
import com.jalrilia.trainingapps.equipment.helper.bh.R;

public class Kettler extends LowLevelBluetoothHandler implements KettlerMessageHelperListener {
    /**
     * Obtained through getInstance(); the constructor registers this object as its listener, which
     * is how parsed messages reach onMessage.
     */
    private KettlerMessageHelper mKettlerMessageHelper = KettlerMessageHelper.getInstance();
    /**
     * Gate read by sendCommand. It starts false, becomes true only on an AUTHENTIFICATION ANSWER,
     * and goes back to false on an AUTHENTIFICATION ERROR or on disconnect.
     */
    private boolean mCanCommunicate = false;
    /**
     * May be null; every branch of onMessage checks it before calling it, so messages received
     * without an interface are dropped.
     */
    private KettlerEquipmentInterface mKettlerEquipmentInterface = null;

    public static final int DEVICE_BRAKE_MODE_POWER = 0;
    public static final int DEVICE_BRAKE_MODE_BRAKE = 1;

    /**
     * id must equal the row position in AdvancedKettlerFragment, which matches rows to entries by
     * id. jalriliaEquipmentId is the value reported when a row is chosen.
     */
    public enum KETTLER_EQUIPMENT_TYPE {
        KETTLER_RACER_S(0, Equipment.EQUIPMENT_TYPE.TYPE_BIKE, "Kettler Bike", R.drawable.veloappartement, 27),
        KETTLER_ROWER(1, Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, "Kettler Rowing Machine", R.drawable.equipment_rowing_machine, 28),
        KETTLER_TREADMILL(2, Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, "Kettler Treadmill", R.drawable.equipment_treadmill, 29),
        KETTLER_ELLIPTICAL(3, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL, "Kettler Elliptical", R.drawable.equipment_elliptical, 35);

        private int id;
        private Equipment.EQUIPMENT_TYPE equipmentType;
        private String product;//for text
        private int drawableResourceId;
        private int jalriliaEquipmentId;

        private KETTLER_EQUIPMENT_TYPE(int tId, Equipment.EQUIPMENT_TYPE tType, String tProduct, int tDrawableResourceId, int tJalriliaEquipmentId) {
            this.id = tId;
            this.equipmentType = tType;
            this.product = tProduct;
            this.drawableResourceId = tDrawableResourceId;
            this.jalriliaEquipmentId = tJalriliaEquipmentId;
        }

        public int getId() {
            return this.id;
        }

        public Equipment.EQUIPMENT_TYPE getEquipmentType() {
            return this.equipmentType;
        }

        public String getProduct() {
            return this.product;
        }

        public int getDrawableResourceId() {
            return this.drawableResourceId;
        }

        public int getJalriliaEquipmentId() {
            return this.jalriliaEquipmentId;
        }
    }

    public Kettler(String iAddress, KettlerEquipmentInterface iKettlerEquipmentInterface) {
        super(iAddress);
        // Fills in the service UUID field inherited from the base handler as part of construction,
        // before this object is registered with the helper.
        mNeededServiceUuid = "00001101-0000-1000-8000-00805f9b34fb";
        // From here on, messages the helper parses are delivered to this instance's onMessage.
        mKettlerMessageHelper.setKettlerMessageHelperListener(this);
        mKettlerEquipmentInterface = iKettlerEquipmentInterface;
    }

    /**
     * Clears the flag before the base class disconnects, so that from this point sendCommand
     * writes only AUTHENTIFICATION messages.
     */
    public synchronized void disconnect() {
        mCanCommunicate = false;
        super.disconnect();
    }

    @Override
    public void onMessage(KettlerMessageHelper.MESSAGE_ID message_id, KettlerMessageHelper.SUBFUNCTION subfunction, byte[] data) {
        Log.d("KEVINTERVAL", "onMessage " + message_id + " " + subfunction);
        // Most cases convert the whole payload with byteArrayToInt and forward it. PULSE and
        // ROWER_STATUS read fixed byte positions instead.
        switch (message_id) {
            case AUTHENTIFICATION:
                // Only ANSWER and ERROR change the flag; any other AUTHENTIFICATION subfunction
                // leaves it as it was.
                if (subfunction == KettlerMessageHelper.SUBFUNCTION.ANSWER) {
                    mCanCommunicate = true;
                    if (mKettlerEquipmentInterface != null)
                        mKettlerEquipmentInterface.onAuthenticationSuccess();
                } else if (subfunction == KettlerMessageHelper.SUBFUNCTION.ERROR) {
                    mCanCommunicate = false;
                    if (mKettlerEquipmentInterface != null)
                        mKettlerEquipmentInterface.onAuthenticationError();

                }
                break;
            case PULSE:
                // Uses only the byte at index 1, masked with 0xFF so that it reads as unsigned 0
                // to 255. For example, a byte of -56 gives 200.
                int pulse = (data[1] & 0xFF);
                if (mKettlerEquipmentInterface != null) mKettlerEquipmentInterface.onPulse(pulse);
                break;
            case POWER_CURRENT:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onPowerCurrent(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case POWER_TARGET:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onPowerTarget(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case RPM:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onRpm(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case DISTANCE:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onDistance(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case ENERGY:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onEnergy(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case SPEED_CURRENT:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onSpeedCurrent(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case SPEED_TARGET:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onSpeedTarget(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case SPEED_MIN:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onSpeedMin(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case SPEED_MAX:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onSpeedMax(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case SPEED:
                if (mKettlerEquipmentInterface != null) {
                    mKettlerEquipmentInterface.onSpeed(KettlerMessageHelper.byteArrayToInt(data));
                }
                break;
            case BRAKE_LEVEL:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onBrakeLevel(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case BRAKE_LEVEL_MIN:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onBrakeLevelMin(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case BRAKE_LEVEL_MAX:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onBrakeLevelMax(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case POWER_MIN:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onPowerMin(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case POWER_MAX:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onPowerMax(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case START_STOP:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onStartStop(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case INCLINATION_CURRENT:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onInclinationCurrent(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case INCLINATION_MIN:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onInclinationMin(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case INCLINATION_MAX:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onInclinationMax(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case POWER_RANGE:
                // Logs each payload byte as a signed value with its index, then forwards the whole
                // payload as one integer.
                String array = "";
                for (int i=0; i<data.length; i++) {
                    array += "[" + i + "]: " + data[i] + " | ";
                }
                Log.e("KEVKETTBLE", array);
                if (mKettlerEquipmentInterface != null)
                        mKettlerEquipmentInterface.onInPowerRange(KettlerMessageHelper.byteArrayToInt(data));
                break;
            // The rower brake messages go to the same onBrakeLevel, onBrakeLevelMin and
            // onBrakeLevelMax callbacks as the general brake messages.
            case ROWER_BRAKE_LEVEL:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onBrakeLevel(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case ROWER_MIN_BRAKE_LEVEL:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onBrakeLevelMin(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case ROWER_MAX_BRAKE_LEVEL:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onBrakeLevelMax(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case ROWER_AUX_VALUES:
                if (mKettlerEquipmentInterface != null)
                    mKettlerEquipmentInterface.onRowerAuxValues(KettlerMessageHelper.byteArrayToInt(data));
                break;
            case ROWER_STATUS:
                // Nothing is decoded when no interface is set. Otherwise the payload must hold at
                // least 18 bytes, because indices up to 17 are read.
                if (mKettlerEquipmentInterface != null) {
                    // Each value is a two-byte slice passed to byteArrayToInt: strokes from 2-3,
                    // rpm from 4-5, power from 6-7, speed from 12-13 and distance from 16-17.
                    byte[] dataStrokes = {data[2], data[3]};
                    Log.d("KEVINTERVAL", "strokes " + data[2] + " " + data[3] + " toInt " + KettlerMessageHelper.byteArrayToInt(dataStrokes));
                    mKettlerEquipmentInterface.onStrokes(KettlerMessageHelper.byteArrayToInt(dataStrokes));

                    byte[] dataRPM = {data[4], data[5]};
                    mKettlerEquipmentInterface.onRpm(KettlerMessageHelper.byteArrayToInt(dataRPM));

                    byte[] dataPower = {data[6], data[7]};
                    mKettlerEquipmentInterface.onPowerCurrent(KettlerMessageHelper.byteArrayToInt(dataPower));

                    byte[] dataSpeed = {data[12], data[13]};
                    mKettlerEquipmentInterface.onSpeedCurrent(KettlerMessageHelper.byteArrayToInt(dataSpeed));

                    byte[] dataDistance = {data[16], data[17]};
                    mKettlerEquipmentInterface.onDistance(KettlerMessageHelper.byteArrayToInt(dataDistance));

                }
                break;
        }

    }

    /**
     * Entry point for raw bytes read from the device. The helper turns them into messages and
     * calls onMessage for each one it decodes.
     */
    public void onDeviceData(byte[] data) {
        mKettlerMessageHelper.onDeviceData(data);
    }

    public void sendCommand(KettlerMessageHelper.MESSAGE_ID message_id, KettlerMessageHelper.SUBFUNCTION subfunction, byte[] data) {
        // When getMessage returns null, nothing is written.
        byte[] datas = mKettlerMessageHelper.getMessage(message_id, subfunction, data);
        Log.d("KEVINTERVAL", "sendCommand " + message_id + " " + subfunction);
        // Only authentication may be sent before the device has authenticated
        if (datas != null &&
                (message_id == KettlerMessageHelper.MESSAGE_ID.AUTHENTIFICATION
                        || mCanCommunicate)) {
            Log.d("KEVINTERVAL", "sendCommand WRITE " + message_id + " " + subfunction);
            super.write(datas);
        }
    }

    /**
     * Convenience overload: the int is converted with intToByteArray and then goes through the
     * same authentication gate.
     */
    public void sendCommand(KettlerMessageHelper.MESSAGE_ID message_id, KettlerMessageHelper.SUBFUNCTION subfunction, int data) {
        sendCommand(message_id, subfunction, mKettlerMessageHelper.intToByteArray(data));
    }

    /**
     * Same as the int overload, but converts the value with intToByteArrayUInt8 before sending.
     */
    public void sendCommandUInt8(KettlerMessageHelper.MESSAGE_ID message_id, KettlerMessageHelper.SUBFUNCTION subfunction, int data) {//data int1
        sendCommand(message_id, subfunction, mKettlerMessageHelper.intToByteArrayUInt8(data));
    }

    /**
     * Sends a READ request with no payload. Any reply arrives later through onDeviceData and is
     * handled in onMessage.
     */
    public void sendReadCommand(KettlerMessageHelper.MESSAGE_ID message_id) {
        sendCommand(message_id, KettlerMessageHelper.SUBFUNCTION.READ, null);
    }

    /**
     * True only between an AUTHENTIFICATION ANSWER and the next AUTHENTIFICATION ERROR or
     * disconnect.
     */
    public boolean canCommunicate() {
        return mCanCommunicate;
    }
}

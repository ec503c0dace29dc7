/*
 * Drives an elliptical console over BLE through a fixed request/response exchange built on the
 * iConsole base class. The constructor fills the shared command tables. onDataChanged then
 * dispatches on the second byte of each incoming frame: a connect response triggers a max-load
 * request, its response sends sport mode and schedules setStart, and the key-command response sets
 * resistance to level 5 and starts a once-a-second data poll whose responses feed
 * onEquipmentUpdate. Slope and level requests from outside become resistance frames through
 * setSlope, setLevel and setResistance. disconnect sets mStopSent so that a late key-command
 * response cannot restart polling.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.utils.ByteToDataConverter;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class EquipmentBLEIConsolePlusElliptical extends EquipmentBLEIConsole {
    private static final String LOG_TAG = "KEVBLEICONSZERO";
    /**
     * Set by disconnect and cleared by a connect response; while it is true, a key-command
     * response (0xB5) is ignored, so the data poll is not restarted.
     */
    private volatile boolean mStopSent = false;

    public EquipmentBLEIConsolePlusElliptical(Context context, String name) {
        super(context, name);
        Log.d("KEVICONSEL", "EquipmentBLEIConsolePlusElliptical");

        // Send table: entries whose single parameter is zero produce the short five-byte frame
        // from getCommand, while reset, stop and start carry a non-zero parameter and produce six
        // bytes.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL,
                new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte) 0x00,
                        (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte) 0xA0,
                        (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte) 0xA5,
                        (byte) 0x04));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_STOP,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_STOP, (byte) 0xA5,
                        (byte) 0x03));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte) 0xA5,
                        (byte) 0x02));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte) 0xA2,
                        (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD,
                        (byte) 0xA1, (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE,
                        (byte) 0xA6, (byte) 0x00));

        // Response table keyed by the unsigned second byte of an incoming frame; onDataChanged
        // drops frames whose key is missing here, so a response type must be registered to be
        // handled at all.
        iConsoleCommandsResponse.put(0xB0,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT,
                        (byte) 0xB0));
        iConsoleCommandsResponse.put(0xB7,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPECIAL,
                        (byte) 0xB7));
        iConsoleCommandsResponse.put(0xB2,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA,
                        (byte) 0xB2));
        iConsoleCommandsResponse.put(0xB1,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD,
                        (byte) 0xB1));
        iConsoleCommandsResponse.put(0xB5,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_KEY_COMMAND_RESPONSE,
                        (byte) 0xB5));
        iConsoleCommandsResponse.put(0xB6,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_RESISTANCE_RESPONSE,
                        (byte) 0xB6));

        // Error codes, compared against byte 4 of a 0xB7 frame; onDataChanged checks only
        // ERROR_ID.
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E2,
                new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E2, (byte) 0x02));
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E5,
                new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E5, (byte) 0x03));
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_ID,
                new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_ID, (byte) 0x04));

        // Metrics this equipment reports upward; slope is registered in mReceiver below and
        // handled by the receive override.
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL;

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        isIntervalTrainingEnabled = true;
        // Copies the superclass defaults; mMaxLevel is replaced when the max-load response (0xB1)
        // arrives, while mMinLevel keeps this value.
        mMaxLevel = mResistanceLevelMax;
        mMinLevel = mResistanceLevelMin;
        mCanStaleData = true;

    }

    @Override
    public void disconnect()
    {
        // Set before the stop frame is written, so a key-command response arriving after this
        // point is dropped instead of restarting the data poll.
        mStopSent = true;
        byte[] stopCommand = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_STOP).getCommand((byte) 0xF0, clientIdToByte(), meterIdToByte());
        mBLEManager.writeData(stopCommand);
        // Cancels the once-a-second data poll started by the key-command response.
        if(dataFuture != null)
            dataFuture.cancel(true);
        isStarted = false;
        // Leaves 500 ms between writing the stop frame and running the superclass disconnect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EquipmentBLEIConsolePlusElliptical.super.disconnect();
            }
        }, 500);
    }

    @Override
    public void onDataChanged(UUID characteristicUuid, byte[] data) {

        // Frames under four bytes are dropped; byte 1 selects the handler, and bytes 2 and 3 hold
        // ids in the 0xB7 case.
        if(data.length < 4)
        {
            return;
        }
        // Builds a hex dump for the logs only; bytes above 0x7F print as eight hex digits because
        // Integer.toHexString receives the sign-extended int.
        String out = "";
        for(int i=0; i<data.length; i++)
        {
            if(!out.equals(""))
                out += " | ";
            out += Integer.toHexString(data[i]);
        }
    

        // Masking turns the signed byte into 0 to 255 so it matches int keys such as 0xB0 (176);
        // unmasked, 0xB0 would be -80 and would never be found.
        int protocol = data[1] & 0x00FF;
        Log.e(LOG_TAG, "check hashmap contains key "+Integer.toHexString(protocol));


        if(iConsoleCommandsResponse.containsKey(protocol)) {
            Log.wtf(LOG_TAG, Integer.toHexString(protocol)+" EXISTS");

            switch (protocol) {
                // Connect accepted: clears mStopSent, marks the link connected and starts distance
                // accumulation, then asks for the max load, which is the next step of the start-up
                // chain.
                case 0xB0:
                    Log.d(LOG_TAG, "Response from connect "+out);
                    mStopSent = false;
                    super.onEquipmentConnected();
                    setIsConnected();


                    // Each second adds mCurrentSpeed / 3.6, for example 5 for a speed of 18;
                    // mCurrentSpeed is refreshed from each data frame.
                    mFutureDistance = mScheduledDistance.scheduleAtFixedRate(new Runnable() {

                        @Override
                        public void run() {
                            // cal distance every second via currentspeed
                            if(mCurrentSpeed > 0)
                                mCurrentDistance += (mCurrentSpeed / 3.6);

                        }
                    }, 0, 1, TimeUnit.SECONDS);

                    Log.d(LOG_TAG, "SENDING getmaxload");
                    byte[] getloadCommand = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD).getCommand((byte) 0xF0, clientIdToByte(), meterIdToByte());
                    mBLEManager.writeData(getloadCommand);
                    break;
                // Special response: when byte 4 equals the ERROR_ID code, the ids in bytes 2 and 3
                // replace the client and meter ids, and the connect frame is sent again with them;
                // other codes are ignored.
                case 0xB7:
                    Log.d(LOG_TAG, "Response special "+out);
                    if(data[4] == mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode())
                    {
                        mClientId = byteToClientId(data[2]);
                        mMeterId = byteToMeterId(data[3]);
                        Log.d(LOG_TAG, "SENDING AGAIN CONNECT with "+((int)clientIdToByte())+" "+((int)meterIdToByte()));
                        byte[] command = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT).getCommand((byte) 0xF0, clientIdToByte(), meterIdToByte());
                        mBLEManager.writeData(command);
                    }
                    break;
                case 0xB2:
                    try {
                        Log.d(LOG_TAG, "Response from RESPONSE_GET_DATA " + out);

                        // Whole seconds, compared with mLastTimeData in the stale-power check
                        // below.
                        long currentTime = System.nanoTime() / 1000000000;

                        // every value byte is sent shifted by one
                        ByteToDataConverter.decode1Byte((byte) (data[4] - 1));
                        ByteToDataConverter.decode1Byte((byte) (data[5] - 1));
                        // Bytes 6 to 17 arrive as high/low pairs for speed, cadence, heart rate,
                        // distance and power; the values decoded from bytes 4, 5, 10, 11 and 18
                        // are discarded.
                        float floatSpeed1 = ByteToDataConverter.decode1Byte((byte) (data[6] - 1));
                        float floatSpeed2 = ByteToDataConverter.decode1Byte((byte) (data[7] - 1));
                        int intCadence1 = ByteToDataConverter.decode1Byte((byte) (data[8] - 1));
                        int intCadence2 = ByteToDataConverter.decode1Byte((byte) (data[9] - 1));
                        ByteToDataConverter.decode1Byte((byte) (data[10] - 1));
                        ByteToDataConverter.decode1Byte((byte) (data[11] - 1));
                        int intHeartRate1 = ByteToDataConverter.decode1Byte((byte) (data[12] - 1));
                        int intHeartRate2 = ByteToDataConverter.decode1Byte((byte) (data[13] - 1));
                        int intDistance1 = ByteToDataConverter.decode1Byte((byte) (data[14] - 1));
                        int intDistance2 = ByteToDataConverter.decode1Byte((byte) (data[15] - 1));
                        float floatPower1 = ByteToDataConverter.decode1Byte((byte) (data[16] - 1));
                        float floatPower2 = ByteToDataConverter.decode1Byte((byte) (data[17] - 1));
                        ByteToDataConverter.decode1Byte((byte) (data[18] - 1));

                        // Speed is the first value times 10 plus the second over 10, so decoded 1
                        // and 5 give 10.5; cadence, heart rate and distance use high times 100
                        // plus low, so 0 and 75 give 75.
                        float finalSpeed = floatSpeed2 / 10 + floatSpeed1 * 10;
                        int finalCadence = intCadence1 * 100 + intCadence2;
                        int finalHeartRate = intHeartRate1 * 100 + intHeartRate2;
                        int finalDistance = intDistance1 * 100 + intDistance2;
                        // Power is high times 10 plus low over 10; decoded 12 and 5 give 120.5,
                        // which the short cast in the update call truncates to 120.
                        float finalPower = floatPower1 * 10 + floatPower2 / 10;

                        mCurrentSpeed = finalSpeed;

                        // Snapshot of the distance accumulated by the once-a-second task, passed
                        // alongside the console's own finalDistance.
                        float curDist = mCurrentDistance;

                        // zero power marks the bike power as stale
                        isStaleBikePower = false;
                        // Non-zero power refreshes mLastTimeData; zero power marks power stale
                        // whenever the current second is not earlier than it, and the treadmill
                        // test passes because the constructor sets mType to elliptical.
                        if (finalPower != 0) {
                            mLastTimeData = currentTime;
                        } else if (currentTime >= mLastTimeData && mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                            isStaleBikePower = true;
                        }

                        // The first frame with positive cadence or power starts the training, and
                        // mTrainingLaunched stops it from starting again.
                        if ((finalCadence > 0) || finalPower > 0) {
                            if (!mTrainingLaunched) {
                                super.onStartTraining();
                                mTrainingLaunched = true;
                            }
                        }
                        super.onEquipmentUpdate((short) (finalHeartRate), (int) curDist, -1, finalDistance, finalCadence, finalSpeed, (short) finalPower);
                    } catch (ArrayIndexOutOfBoundsException e)
                    {
                        // Frames shorter than 19 bytes fail on one of the indexes above and are
                        // logged instead of updating the metrics.
                        Log.e(LOG_TAG, "Data wrong size : "+data.length);
                    }
                    break;
                // Max-load response: byte 4 minus one becomes the top level, so 17 gives 16; sport
                // mode is sent next, and setStart follows one second later.
                case 0xB1:
                    Log.d(LOG_TAG, "Response from getmaxload "+out);
                    mResistanceLevelMax = (byte) (data[4]-1);
                    mMaxLevel = mResistanceLevelMax;


                    setSportCommand();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setStart();
                        }
                    }, 1000);

                    break;
                // Key-command response: cancels any earlier poll so only one runs, marks the
                // session started, sets resistance to 5 and requests data every second; it is
                // skipped once disconnect has set mStopSent.
                case 0xB5:
                    Log.d(LOG_TAG, "Response from setkeycommand "+out);
                    if(mStopSent)
                        break;
                    if(dataFuture != null)
                        dataFuture.cancel(true);
                    isStarted = true;
                    setResistance(5);
                    dataFuture = dataTimer.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // While the manager is null or the link is down, the poll skips the
                            // tick but keeps running.
                            if(mBLEManager == null || !mIsConnected)
                                return;
                            byte[] getspeedCommand = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA).getCommand((byte) 0xF0, clientIdToByte(), meterIdToByte());
                            mBLEManager.writeData(getspeedCommand);
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                    break;
                // Resistance acknowledgements need no action.
                case 0xB6:
                    break;
            }
        }

    }


    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE metric, float value) {
        super.receive(metric, value);
        // Slope values go on to setSlope, which acts only when mTargetSlope differs from
        // mLastTargetSlope.
        if(metric == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE)
            setSlope();
    }

    private void setSlope() {
        if(mLastTargetSlope != mTargetSlope && isStarted)
        {
            // map the slope linearly around resistance level 5
            if(mTargetSlope < 0)
            {
                // Negative slopes scale down towards mResistanceLevelMin over 10 slope units, and
                // positive ones scale up towards mResistanceLevelMax; with min 1 and max 16, slope
                // -5 gives 5 + 0.4 * -5 = 3, and slope 5 gives 5 + 1.1 * 5 = 10.5, truncated to
                // 10.
                mResistanceLevelMultiplier = (5 - mResistanceLevelMin) / (-10f);
                if(mResistanceLevelMultiplier < 0)
                    mResistanceLevelMultiplier *= -1;
            } else if ( mTargetSlope > 0)
            {
                mResistanceLevelMultiplier = (mResistanceLevelMax - 5) / 10f;
            }
            int level = (int) (5 + (mResistanceLevelMultiplier * mTargetSlope));

            // Clamping keeps slopes steeper than ±10 inside the device range; with min 1, slope
            // -20 gives -3, which becomes 1.
            if(level < mResistanceLevelMin)
                level = mResistanceLevelMin;
            else if(level > mResistanceLevelMax)
                level = mResistanceLevelMax;


            setResistance(level);
        }
    }

    /**
     * Sport mode frame with the single parameter 0x01, so getCommand builds the six-byte form.
     */
    private void setSportCommand() {
        byte[] params = new byte[] {0x01};
        IConsoleCommand command = new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_MODE,
                (byte) 0xA3, params);
        mBLEManager.writeData(command.getCommand((byte) 0xF0, clientIdToByte(), meterIdToByte()));
    }

    /**
     * A resistance of -1 would become the parameter 0 and fall into the short frame, which carries
     * no parameter byte.
     */
    private void setResistance(int resistance)
    {
        // the console expects the level shifted by one
        IConsoleCommand command = new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 0xA6, (byte) (resistance + 1));
        byte[] byte1 = command.getCommand((byte) 0xF0, clientIdToByte(), meterIdToByte());
        mBLEManager.writeData(byte1);
    }

    @Override
    public void setLevel(float level) {
        // Clamps to the current mMinLevel to mMaxLevel range and truncates, so 7.8 becomes 7,
        // which setResistance sends as 8.
        if(level > mMaxLevel)
            level = mMaxLevel;
        if(level < mMinLevel)
            level = mMinLevel;

        setResistance((int) level);
    }



}

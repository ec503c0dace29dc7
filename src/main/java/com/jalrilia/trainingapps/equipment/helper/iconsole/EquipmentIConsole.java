package com.jalrilia.trainingapps.equipment.helper.iconsole;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bluetoothlistener.BluetoothConnectionListener;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleCommand;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleSensorData;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Get data from iConsole equipment
 */
public class EquipmentIConsole extends Equipment implements BluetoothConnectionListener
{
    private static final String TAG = EquipmentIConsole.class.getSimpleName();

    protected final byte DEFAULT_START = (byte) 240;
    protected final byte DEFAULT_CLIENT_ID = (byte) 0;
    protected final byte DEFAULT_METER_ID = (byte) 0;
    /**
     * Empty in this class, so get() returns null for every command until a subclass constructor
     * fills these maps.
     */
    protected HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsSend = new HashMap<> ();
    protected HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsResponse = new HashMap<IConsoleCommand.COMMAND, IConsoleCommand> ();
    protected HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsError = new HashMap<IConsoleCommand.COMMAND, IConsoleCommand> ();

    protected IConsoleSensorData mIConsoleSensorData = null;
    protected IConsole mIConsole = null;
    protected String mDeviceAddress = "";
    protected Timer mTimer = null;

    protected final int mResistanceLevelMin = 1;
    /**
     * Not final because a max-load response may overwrite it; setSlope uses it as the upper clamp.
     */
    protected int mResistanceLevelMax = 5;
    protected final int mResistanceLevelSlopeMin = -10;
    protected final int mResistanceLevelSlopeMax = 10;
    protected final int mResistanceLevelFlatRoad = 5;
    protected float mResistanceLevelMultiplier = 0.0f;
    protected boolean mDeviceIsConnected = false;
    protected boolean mTrainingLaunched = false;

    // ScheduledExecutorService for reconnection.
    // Reconnection is attempted 5 seconds after a failure or a disconnection
    private ScheduledExecutorService mReconnectTimer = Executors.newScheduledThreadPool(1);
    private ScheduledFuture mReconnectFuture;

    public EquipmentIConsole(String bluetoothMacAddress)
    {
        super();

        mDeviceAddress = bluetoothMacAddress;
        // The IConsole starts with the default client and meter ids; a RESPONSE_SPECIAL frame can
        // replace them later.
        mIConsole = new IConsole(mDeviceAddress, DEFAULT_START, DEFAULT_CLIENT_ID, DEFAULT_METER_ID);
        mIConsole.setBluetoothConnectionListener( this );
        mIsStarted = false;
        mCanStaleData = true;
    }

    @Override
    public void connect()
    {
        mIConsole.connect();
    }

    @Override
    public void disconnect()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
        }

        mIsStarted = false;
        // A retry already scheduled would connect again (connect() sets mIsStarted anew)
        if (mReconnectFuture != null)
        {
            mReconnectFuture.cancel( true );
            mReconnectFuture = null;
        }
        mIConsole.disconnect();
        mDeviceIsConnected = false;
    }

    @Override
    public void startTraining()
    {
        // Nothing to do
    }

    @Override
    public void stop()
    {
        // Send command
        mIConsole.setDefaultCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.NULL));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_STOP));

        mIsStarted = false;
    }

    @Override
    public void resume()
    {
        // Nothing to do
    }

    @Override
    public void onEquipmentStopped()
    {
        super.onEquipmentStopped();
    }

    @Override
    public void readyToStart()
    {
        // Nothing to do
    }

    @Override
    public void onDeviceData(byte[] data)
    {
        // NOTHING DONE
    }

    @Override
    public void onDeviceConnected()
    {
        // Send connect command
        if (mIConsoleCommandsSend.containsKey(IConsoleCommand.COMMAND.DKN_SEND_CONNECT))
        {
            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.DKN_SEND_CONNECT));
        }
        else
        {
            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT));
        }

    }

    @Override
    public void onDeviceConnectFailed()
    {
        Log.d(TAG, "JLEDKN - Try to connect after 5 seconds");

        super.onEquipmentConnectFailed();
        reconnection();

    }

    @Override
    public void onDeviceDisconnected()
    {
        super.onEquipmentDisconnected();

        // Send data one last time
        if( mIConsoleSensorData != null )
        {
            // The final update carries only the last known distance; -1 fills every other value.
            super.onEquipmentUpdate ( (short)-1, (int) mIConsoleSensorData.getDistance(), -1, -1, -1, -1, (short) -1 );
        }

        reconnection();
    }

    @Override
    public void onDevicePairFailed()
    {
        Log.d(TAG, "JLEDKN - Try to connect after 5 seconds");

        super.onEquipmentConnectFailed();
        reconnection();
    }

    @Override
    public void onConnectionTimeout()
    {
        Log.d(TAG, "onConnectionTimeout");
        // A timeout counts as a connect failure, so a retry is scheduled (connect() closes the old
        // link first). If the device was not yet connected, the last command is sent again and the
        // link closed first.
        if(mDeviceIsConnected)
        {
            onDeviceConnectFailed();
        }
        else
        {
            mIConsole.sendLastCommand();
            mIConsole.disconnect();
            onDeviceConnectFailed();
        }
    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value)
    {
        super.receive(feature, value);

        if (feature == EQUIPMENT_FEATURE.FEATURE_SLOPE)
        {
            // Only slope changes produce a resistance command; other features go to the base class
            // alone.
            setSlope();
        }
    }

    // Utility method for restarting connection
    private void reconnection()
    {
        // A retry is scheduled only while the equipment is started and reconnection is wanted.
        // disconnect, stop and onDetach clear mIsStarted, so after those calls no retry is
        // scheduled; disconnect also cancels one already scheduled.
        if (mShouldTryReconnect && mIsStarted)
        {
            // Any pending attempt is cancelled first, so at most one reconnect is queued.
            if (mReconnectFuture != null)
            {
                mReconnectFuture.cancel( true );
                mReconnectFuture = null;
            }

            // connect() runs on the single executor thread, not on the caller's thread.
            mReconnectFuture = mReconnectTimer.schedule(new Runnable()
            {
                @Override
                public void run()
                {
                    // Call the main connect function to reconnect
                    connect ();
                }
            }, 5, TimeUnit.SECONDS);
        }
    }

    private void setSlope()
    {
        // An unchanged target slope sends nothing.
        if (mLastTargetSlope == mTargetSlope)
        {
            return; // No need to change it (same slope)
        }

        int result = 1;

        // Calculate slope
        result = slopeToLevel(mTargetSlope, mResistanceLevelMin, mResistanceLevelMax);

        // The level is clamped to [1, mResistanceLevelMax]; for example, a computed 18 with a max
        // of 15 sends 15.
        if (result < mResistanceLevelMin)
            result = mResistanceLevelMin;
        else if (result > mResistanceLevelMax)
            result = mResistanceLevelMax;

        // Send command
        mIConsole.changeResistance(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE), result);
    }

    /**
     * Clearing mIsStarted stops later failures and disconnections from scheduling reconnects.
     */
    public void onDetach()
    {
        mIConsole.onDetach();
        mIsStarted = false;
        mReconnectTimer.shutdownNow();
    }

    @Override
    public void onRemove()
    {
        super.onRemove();
        mIsStarted = false;
        mReconnectTimer.shutdownNow();
    }
}

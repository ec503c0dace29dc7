/*
 * Connects to one piece of BLE fitness equipment, found by its address through the
 * DCEquipmentManager singleton, then reports values derived from it to the Equipment base class
 * once per second. connect() starts a timer that scans until the matching address is discovered.
 * The manager callback then stops the scan, connects, and sends mode 2 followed by hot key 1; only
 * when both succeed does the one-second data loop start. A disconnect clears the connection state
 * and reconnects while shouldReconnect is set. The flags and current values are shared between the
 * timer thread, the data-loop thread and the manager callbacks.
 */
package com.jalrilia.equipmentbranddomyos.ble;

import android.content.Context;
import android.util.Log;

import com.cynovia.domyos.DCCompletionBlock;
import com.cynovia.domyos.DCCompletionBlockWithError;
import com.cynovia.domyos.DCEquipment;
import com.cynovia.domyos.DCEquipmentManager;
import com.cynovia.domyos.DCError;
import com.jalrilia.api.helper.Util;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBLEDomyos extends Equipment
{
    final String logTag = "KEVDOMYOS";
    DCEquipment connectedEquipment;

    // domyos id
    int equipmentDomyosId;


    /**
     * Keeps the address that discovery must match exactly and initializes the manager singleton;
     * tryConnection does nothing until the manager reports its initialization state as true.
     */
    public EquipmentBLEDomyos(Context context, String address)
    {
        deviceAddress = address;
        DCEquipmentManager.getInstance().initialize(context);
    }

    // region bluetooth connection

    private String deviceAddress;
    /**
     * Handle of the periodic connection attempt, replaced by each connect() and cancelled by
     * disconnect() or by its own tick once a connection exists.
     */
    private ScheduledFuture connectFuture;
    private boolean isConnecting;
    /**
     * Set by connect() and cleared by disconnect() and onRemove(); it decides whether an arriving
     * connection is kept and whether a disconnect triggers a new connect().
     */
    private boolean shouldReconnect;
    /**
     * Single-thread timer shut down in onRemove(); connect() must not run after that, because
     * scheduling on a shut-down executor is rejected.
     */
    private ScheduledExecutorService connectTimer = Executors.newScheduledThreadPool(1);
    protected boolean isConnected;
    

    @Override
    public void connect()
    {
        shouldReconnect = true;
        isConnecting = true;
        if (connectFuture != null)
        {
            connectFuture.cancel(true);
            connectFuture = null;
        }
        // The first attempt runs after 1 second, then every 10 seconds on the timer thread, until
        // a tick finds a connection.
        connectFuture = connectTimer.scheduleAtFixedRate(new Runnable()
        {
            public void run()
            {
                // Once connected, the tick cancels its own future, so the retries stop without any
                // call from the callbacks.
                if (!isConnected && connectedEquipment == null)
                {
                    isConnecting = false;
                    tryConnection();
                }
                else
                    connectFuture.cancel(true);
            }
        }, 1, 10, TimeUnit.SECONDS);
    }

    //Custom method
    protected void startEquipment() {
        // Replays the post-connect callback on the held equipment, which reruns the setMode, hot
        // key and equipment ID chain.
        dcEquipmentManagerCallback.equipmentManagerDidConnectEquipment(connectedEquipment);
    }

    @Override
    public void onTrainingStopped() {
        // send empty data
        super.onTrainingStopped();
        // Zeros all display values plus incline and level, then pushes them to the console so it
        // shows an idle state.
        setDisplayData(0,0,0,0,0);
        displayIncline = 0;
        displayLevel = 0;
        sendDataToConsole();
    }

    /**
     * Returns early when equipment is already held or the manager is not initialized yet. The
     * callback is registered on each attempt, and a scan already running is not restarted by later
     * ticks.
     */
    private void tryConnection() {
        if (connectedEquipment != null)
            return;

        if (!DCEquipmentManager.getInstance().getInitializationState()) {
            return;
        }

        DCEquipmentManager.getInstance().setCallBack(dcEquipmentManagerCallback);

        if (!DCEquipmentManager.getInstance().isScanning()) {
            DCEquipmentManager.getInstance().scanEquipments();
        }
    }

    private DCEquipmentManager.DCEquipmentManagerCallback dcEquipmentManagerCallback = new DCEquipmentManager.DCEquipmentManagerCallback() {
        @Override
        public void equipmentManagerDidDiscoverEquipment(DCEquipment dcEquipment) {
            Log.w("ALEXDOMYOS","equipmentManagerDidDiscoverEquipment");
            // Any other discovered address is ignored, so the scan keeps running until the wanted
            // device appears.
            if( (dcEquipment.getAddress()!= null) && (dcEquipment.getAddress().equals(deviceAddress)))
            {
                Log.i("ALEXDOMYOS","dcEquipment = " + dcEquipment.getAddress());
                DCEquipmentManager.getInstance().stopScanEquipments();
                DCEquipmentManager.getInstance().connectEquipment(deviceAddress);
            }
        }

        @Override
        public void equipmentManagerDidConnectEquipment(DCEquipment dcEquipment)
        {

            Log.w("ALEXDOMYOS","equipmentManagerDidConnectEquipment");
            if (!shouldReconnect)
            {
                DCEquipmentManager.getInstance().cancelEquipmentConnection(dcEquipment);
                return;
            }
            isConnected = true;
            isConnecting = false;
            // The base class is told about the connection before any setup command is sent to the
            // device.
            EquipmentBLEDomyos.super.onEquipmentConnected();

            connectedEquipment = dcEquipment;
            Log.i("ALEXDOMYOS", "set mode");
            // The setup is chained: hot key 1 is only sent when setMode(2) completes. The data
            // loop and listener start only after the hot key succeeds, so a failure at either step
            // leaves the loop stopped.
            connectedEquipment.setMode(2, new DCCompletionBlock()
            {
                @Override
                public void completed(DCEquipment equipment)
                {
                    Log.d("ALEXDOMYOS", "set mode OK");
                    connectedEquipment = equipment;

                    try
                    {
                        if(connectedEquipment != null)
                        {
                            Log.i("ALEXDOMYOS", "set hot key start");
                            connectedEquipment.setHotKey(1, new DCCompletionBlock() {
                                @Override
                                public void completed(DCEquipment dcEquipment) {
                                    Log.d("ALEXDOMYOS", "set mhotkey start OK");
                                    connectedEquipment = dcEquipment;

                                    startData();
                                    setEquipmentListener();
                                }
                            }, new DCCompletionBlockWithError() {
                                @Override
                                public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
                                    Log.e("ALEXDOMYOS", "hotKeyCompleteWithError");
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("Error",e.getMessage());
                    }
                }
            }, new DCCompletionBlockWithError() {
                @Override
                public void completedWithError(DCEquipment dcEquipment, DCError dcError) { Log.e("ALEXDOMYOS", "setMode COMPLETED with ERROR"); }
            });

            // Sent right after setMode without waiting for it. The ID is stored only when the
            // string passes Util.isInteger; otherwise equipmentDomyosId keeps its previous value,
            // 0 by default.
            connectedEquipment.getEquipmentID(new DCEquipment.DCGetEquipmentIDCompletionBlock() {
                @Override
                public void completed(DCEquipment dcEquipment, String value) {
                    if (Util.isInteger(value))
                        equipmentDomyosId = Integer.valueOf(value);

                }
            }, new DCCompletionBlockWithError() {
                @Override
                public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
                    Log.w("ALEXDOMYOS","Completed with error : " + dcError.getDescription());
                }
            });

        }

        @Override
        public void equipmentManagerDidDisconnectEquipment(DCEquipment dcEquipment)
        {
            Log.e("ALEXDOMYOS", "equipmentManagerDidDisconnectEquipment");
            // The loop is stopped before connectedEquipment is cleared, and mIsStarted is reset so
            // the next connection starts fresh.
            stopData();
            EquipmentBLEDomyos.super.onEquipmentDisconnected();
            connectedEquipment = null;
            isConnected = false;
            mIsStarted = false;

            Log.w("ALEXDOMYOS","shouldReconnect : " + shouldReconnect + " | isConnecting : " + isConnected);
            // Reconnects only when a connection is still wanted and no attempt is already under
            // way.
            if (shouldReconnect && !isConnecting)
            {
                connect();
            }
        }

        @Override
        public void equipmentManagerDidInitialized() {

        }
    };



    @Override
    public void disconnect()
    {
        // Clears both flags first, so a connect callback that arrives later is cancelled and a
        // later disconnect does not reconnect.
        super.disconnect();
        isConnecting = false;
        shouldReconnect = false;
        if (connectFuture != null)
        {
            connectFuture.cancel(true);
            connectFuture = null;
        }
        if (DCEquipmentManager.getInstance().isScanning())
            DCEquipmentManager.getInstance().stopScanEquipments();


        // Only a held equipment is cancelled here. A connection still being set up after discovery
        // is cancelled when its connect callback arrives.
        if (connectedEquipment != null)
            DCEquipmentManager.getInstance().cancelEquipmentConnection(connectedEquipment);
    }

    @Override
    public void readyToStart() {
        // Only the distance accumulator is reset; the other current values keep their last
        // readings.
        calculatedDistance = 0;
    }

    /**
     * Stops the loop, resets the device and display, then shuts down both executors; after this,
     * nothing on this object can be scheduled again.
     */
    @Override
    public void onRemove()
    {
        stopData();
        resetData();
        super.onRemove();
        shouldReconnect = false;
        connectTimer.shutdownNow();
        dataLoop.shutdownNow();
    }

    public void startTraining()
    {

    }
    // endregion

    // region commands


    public void stop()
    {

    }

    public void resume()
    {

    }
    // endregion

    // region time loop

    private ScheduledExecutorService dataLoop = Executors.newScheduledThreadPool(1);
    private ScheduledFuture dataFuture;

    int currentPulse;
    int currentCadence;
    int currentDistance;
    float currentSpeed;
    /**
     * In meters, increased each tick by speed / 3.6 and reset by readyToStart().
     */
    float calculatedDistance;
    private int currentPower;


    private void startData()
    {
        // Cancelling first keeps at most one loop running. The first tick runs immediately, then
        // once per second.
        stopData();
        dataFuture = dataLoop.scheduleAtFixedRate(new Runnable()
        {
            public void run()
            {
                onDataLoop();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }


    private void stopData()
    {
        if (dataFuture != null)
        {
            dataFuture.cancel(true);
            dataFuture = null;
        }
    }

    /**
     * Whole seconds on the System.nanoTime scale at the last tick with positive power or speed; -1
     * means no such tick yet.
     */
    private long lastTimeData = -1;
    private void onDataLoop() {
        // Integer division truncates to whole seconds. The value only makes sense relative to
        // other nanoTime readings.
        long now = System.nanoTime() / 1000000000;

        short power = 0;
        // Recomputed on every tick, so it only reflects the current reading.
        isStaleBikePower = false;
        if( mType == EQUIPMENT_TYPE.TYPE_BIKE)
        {
            // Called with the target slope before mCurrentSlopeCoefficient is used as the lookup
            // key. A missing list or entry leaves power at 0.
            getCurrentSlopeCoefficient(mTargetSlope);

            SlopeCoefficient coeff = null;
            if( mSlopeCoefficient != null)
            {
                coeff = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
            }

            Log.e("GREGWATT","coefficiant " + mSlopeCoefficient);
            if( coeff != null)
            {
                //watt = (A * cad^2) + (B * cad)
                power = (short)((coeff.getA() * Math.pow(currentCadence, 2)) + (coeff.getB()*currentCadence));
                Log.d("GREGWATT","watt = " + "A " + coeff.getA() + " cadence : " + currentCadence + " B : " + coeff.getB());
            }
            Log.e("GREGWATT", "result = " + power);

            currentPower = power;

            // lastTimeData never exceeds now, so every tick with power ≤ 0 marks the data stale.
            if( currentPower > 0)
            {
                lastTimeData = now;
            }
            else if( now >= lastTimeData)
            {
                // stale
                isStaleBikePower = true;
            }
        }
        else
        {
            // speed stale
            if( currentSpeed > 0)
            {
                lastTimeData = now;
            }
            else if( now >= lastTimeData)
            {
                // stale
                isStaleBikePower = true;
            }
        }

        // km/h divided by 3.6 gives m/s, and each tick is about one second, so 36 km/h adds 10 m
        // per tick.
        if(currentSpeed > 0)
            calculatedDistance += (currentSpeed / 3.6f);


        sendDataToConsole();


        setDeviceOnEquipment(true);

        // Non-bike equipment reports -1 for power; bikes report the computed value.
        short watt = -1;
        if( mType == EQUIPMENT_TYPE.TYPE_BIKE)
            watt = (short)currentPower;
        super.onEquipmentUpdate(
        (short)-1,
        calculatedDistance,
        -1.0f,
            currentPulse,
            currentCadence,
        currentSpeed,
        watt);
    }
    // endregion

    // region Data communication with equipment




    // region callback to send values
    protected void sendDataToConsole()
    {

    }

    /**
     * Called once the hot key succeeds; it has an empty body here and does nothing unless
     * overridden.
     */
    protected void setEquipmentListener()
    {

    }
    // endregion

    // region receive from equipment

    @Override
    public void receive(EQUIPMENT_FEATURE type, float value) {
        // The base class handles every feature first; only a slope feature also stores the target
        // and forwards it.
        super.receive(type, value);

        if( type == EQUIPMENT_FEATURE.FEATURE_SLOPE)
        {
            mTargetSlope = value;
            setSlope();
        }
    }

    /**
     * Receives every slope that leaves this class, including the fixed value from resetData(); it
     * does nothing here unless overridden.
     */
    protected void sendSlope(float slope)
    {

    }

    private void setSlope()
    {
        // Exact float equality, so any difference from mLastTargetSlope, however small, is sent.
        if (mTargetSlope == mLastTargetSlope)
            return;
        sendSlope(mTargetSlope);
    }


    int consoleDisplayIndex = 1;

    long displayElapsedTime = 0;
    float displaySpeed = 0; //KPH
    /**
     * Starts at -1, and resetData() sets it to 0.
     */
    float displayDistance = -1; //M
    int displayCadence = 0;
    int displayKCal = 0;
    int displayLevel = 0;
    int displayBpm = 0;
    float displayIncline = 0;

    /**
     * Values ≤ -1 become 0; others pass through unchanged, so a speed of -0.5 is kept while -1
     * becomes 0.
     */
    public void setDisplayData(long elapsedTime, float speed, int pulse, int cadence, int kcal)
    {
        displayElapsedTime = elapsedTime > -1 ? elapsedTime : 0 ;
        displaySpeed = speed > -1 ? speed : 0;
        displayBpm = pulse > -1 ? pulse : 0;
        displayCadence = cadence > -1 ? cadence : 0;
        displayKCal = kcal>-1 ? kcal : 0;
    }

    public void setDisplayDistance( float distance)
    {
        displayDistance = distance;
    }

    public void resetData()
    {
        // The session clear is skipped when no equipment is held; the display reset below runs
        // either way.
        if( connectedEquipment != null)
        {
            // 3 = clear session data
            connectedEquipment.setSessionData(3, new DCCompletionBlock()
            {
                @Override
                public void completed(DCEquipment connectedEquipment)
                {
                    Log.d("KEVDOMYOS", "setSessionDataClear COMPLETED");
                }
            }, new DCCompletionBlockWithError() {
                @Override
                public void completedWithError(DCEquipment dcEquipment, DCError dcError)
                {
                    Log.e("KEVDOMYOS", "setSessionDataClear COMPLETED WITH ERROR");
                }
            });
        }

        sendSlope(-8.5f);

        displayElapsedTime = 0;
        displaySpeed  = 0;
        displayBpm  = 0;
        displayCadence = 0;
        displayKCal = 0 ;
        displayLevel = 1;
        displayDistance = 0;
        // Passing the zeroed fields through the setters leaves them unchanged, since 0 passes each
        // clamp.
        setDisplayDistance(displayDistance);
        setDisplayData(displayElapsedTime, displaySpeed, displayBpm, displayCadence, displayKCal);

        sendDataToConsole();
    }

    /**
     * Needs at least two values, minimum first and maximum second; a null or shorter array keeps
     * the current limits, and extra values are ignored.
     */
    public void setMinMax(float[] data)
    {
        if( data != null && data.length >= 2)
        {
            mMinLevel = data[0];
            mMaxLevel = data[1];
        }
    }
    // endregion END CALLBACK

    // endregion
}

/*
 * Runs an ANT+ multi-device search limited to the device types picked by the technology type given
 * at construction, and turns each device found into a FoundDevice handed to a listener. start()
 * must run before startDiscovery(): it binds both listeners by casting the activity, and until
 * then the found-device and started/stopped notifications are skipped. startDiscovery() reports
 * the start, clears the found ids, builds the type set and opens a MultiDeviceSearch whose
 * callbacks report devices and stop causes. stopDiscovery() reports the stop and closes the
 * search; the search callback also calls it when the adapter or a dependency is missing.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus.discovery;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlus;
import com.jalrilia.trainingapps.equipment.helper.discovery.EquipmentDiscovery;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ANTPlusDiscovery extends EquipmentDiscovery {

    private static final String TAG = ANTPlusDiscovery.class.getSimpleName();
    private Equipment.TECHNO_TYPE equipmentTechnoType;
    private OnDiscoveryListener mOnDiscoveryListener = null;
    private OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    private MultiDeviceSearch mMultiDeviceSearch;
    /**
     * ANT device numbers reported during the current search, appended on every onDeviceFound with
     * no duplicate check and emptied at each startDiscovery.
     */
    private List<Integer> mFoundDevicesIds = new ArrayList<Integer>();

    /**
     * Passed to the MultiDeviceSearch constructor as its RSSI callback; its body is empty, so
     * signal strength updates are discarded.
     */
    private MultiDeviceSearch.RssiCallback mRssiCallback = new MultiDeviceSearch.RssiCallback() {


        @Override
        public void onRssiUpdate(int deviceNumber, int rssiValue) {
        }
    };

    /**
     * Pairs a search result with an RSSI value; mRSSI stays at Integer.MIN_VALUE until setmRSSI is
     * called.
     */
    public class MultiDeviceSearchResultWithRSSI{
        com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult mDevice;
        int mRSSI = Integer.MIN_VALUE;

        public int getmRSSI() {
            return mRSSI;
        }

        public void setmRSSI(int mRSSI) {
            this.mRSSI = mRSSI;
        }
    }

    /**
     * Callbacks the MultiDeviceSearch opened in startDiscovery calls for each device found and
     * when the search starts or stops.
     */
    private MultiDeviceSearch.SearchCallbacks mSearchCallbacks = new MultiDeviceSearch.SearchCallbacks() {

        // Builds a FoundDevice in which the connection string and the unique id are both the
        // device's ANT number as a decimal string, and the name is the device type's text.
        public void onDeviceFound(com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult mDevice) {
            Log.d("ANTPLUS","ANTPLUS.onDeviceFound " +mDevice.getDeviceDisplayName() + " " + mDevice.getAntDeviceType());



            MultiDeviceSearchResultWithRSSI multiDeviceSearchResultWithRSSI = new MultiDeviceSearchResultWithRSSI();
            multiDeviceSearchResultWithRSSI.mDevice = mDevice;


            Log.d("ANTPLUS","number: "+ multiDeviceSearchResultWithRSSI.mDevice.getAntDeviceNumber());

            mFoundDevicesIds.add(multiDeviceSearchResultWithRSSI.mDevice.getAntDeviceNumber());


            // look up the known product matching the found device type
            int testkinomapEquipmentId = -1;
            // The first ANT_PLUS_PRODUCT whose device type matches wins; with no match the id
            // stays -1 and sensorType stays null, so no sensor type is set on the device.
            EquipmentManufacturerAndModelHelper.SENSOR_TYPE sensorType = null;
            for (EquipmentANTPlus.ANT_PLUS_PRODUCT product : EquipmentANTPlus.ANT_PLUS_PRODUCT.values()) {
                if (mDevice.getAntDeviceType() == product.getDeviceType()) {
                    testkinomapEquipmentId = product.getJalriliaEquipmentId();
                    sensorType = product.getSensorType();
                    break;
                }
            }

            FoundDevice discoveredDevice = new FoundDevice();
            discoveredDevice.setConnectionString(String.valueOf(multiDeviceSearchResultWithRSSI.mDevice.getAntDeviceNumber()));
            discoveredDevice.setName(multiDeviceSearchResultWithRSSI.mDevice.getAntDeviceType().toString());
            discoveredDevice.setNetworkType(Equipment.NETWORK_TYPE.ANTPLUS);
            discoveredDevice.setJalriliaEquipmentId(testkinomapEquipmentId);
            Log.d("ANTPLUS_SPEED","ID set to "+testkinomapEquipmentId);
            // The overrides only apply when a product matched: a plain cadence sensor is always
            // reported as CADENCE, and a combined speed/cadence sensor becomes CADENCE only when
            // the inherited mIgnoreEquipmentSpeed flag is set.
            if(sensorType != null) {
                if (mDevice.getAntDeviceType() == DeviceType.BIKE_CADENCE) {
                    sensorType = EquipmentManufacturerAndModelHelper.SENSOR_TYPE.CADENCE;
                }
                // a speed/cadence sensor only reports cadence when equipment speed is ignored
                if (mDevice.getAntDeviceType() == DeviceType.BIKE_SPDCAD && mIgnoreEquipmentSpeed)
                    sensorType = EquipmentManufacturerAndModelHelper.SENSOR_TYPE.CADENCE;
                discoveredDevice.setSensorType(sensorType);
            }
            discoveredDevice.setUniqueId(String.valueOf(multiDeviceSearchResultWithRSSI.mDevice.getAntDeviceNumber()));


            // Null before start() or after stop(), in which case the found device is dropped.
            if (mOnDeviceDiscoveredListener != null) {
                mOnDeviceDiscoveredListener.onDeviceDiscovered(discoveredDevice);
            }

        }

        // Only a missing adapter and a missing dependency are handled; any other result is just
        // logged. Both handled cases call stopDiscovery, which reports the stop and closes the
        // search.
        public void onSearchStopped(RequestAccessResult requestAccessResult) {
            Log.d(TAG, "onSearchStopped");
            switch (requestAccessResult) {
                case ADAPTER_NOT_DETECTED:
                    if (mOnDiscoveryListener != null) {
                        mOnDiscoveryListener.onAntAdapterNotDetected();
                    }
                    stopDiscovery();
                    break;
                case DEPENDENCY_NOT_INSTALLED:
                    if (mOnDiscoveryListener != null) {
                        // The missing dependency's name and package are taken from the bike
                        // cadence plugin class, whatever device types were searched.
                        mOnDiscoveryListener.onAntDependencyNotInstalled(AntPlusBikeCadencePcc.getMissingDependencyName(), AntPlusBikeCadencePcc.getMissingDependencyPackageName());
                    }
                    stopDiscovery();
                    break;
            }
        }

        @Override
        public void onSearchStarted(MultiDeviceSearch.RssiSupport rssiSupport) {
            Log.d(TAG, "onSearchStarted");
        }



    };


    /**
     * The technology type is kept and read by startDiscovery to choose which ANT+ device types to
     * search for.
     */
    public ANTPlusDiscovery(final Activity activity, Equipment.TECHNO_TYPE equipmentTechnoType) {
        super(activity);
        this.equipmentTechnoType = equipmentTechnoType;
    }

    @Override
    public void start() {
        super.start();

        // With no activity, both listeners stay unset and the later callbacks skip their
        // notifications.
        if (mActivity.get() == null) return;

        try {
            // The activity must implement both listener interfaces; otherwise a ClassCastException
            // naming the activity is thrown.
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.get().toString()
                    + " must implement OnDeviceDiscoveredListener");
        }

        try {
            mOnDiscoveryListener = (OnDiscoveryListener) mActivity.get();
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.get().toString()
                    + " must implement OnDiscoveryListener");
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Only the found-device listener is cleared, so stopDiscovery can still report the stop to
        // the discovery listener.
        mOnDeviceDiscoveredListener = null;
    }

    @Override
    public void startDiscovery() {

        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.ANTPLUS);
        }

        mFoundDevicesIds.clear();

        EnumSet<DeviceType> en = EnumSet.noneOf(DeviceType.class);

        // Cadence and speed searches both include combined speed/cadence sensors; any other
        // technology type searches every product type listed in ANT_PLUS_PRODUCT.
        switch (equipmentTechnoType) {
            case ANT_PLUS_FEC:
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.FEC_BIKE.getDeviceType());
                break;
            case ANT_PLUS_BIKE_CADENCE:
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.BIKE_CADENCE.getDeviceType());
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.BIKE_SPEED_CADENCE.getDeviceType());
                break;
            case ANT_PLUS_BIKE_SPEED:
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.BIKE_SPEED.getDeviceType());
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.BIKE_SPEED_CADENCE.getDeviceType());
                break;
            case ANT_PLUS_BIKE_SPEED_CADENCE:
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.BIKE_SPEED_CADENCE.getDeviceType());
                break;
            case ANT_PLUS_BIKE_POWER:
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.BIKE_POWER.getDeviceType());
                break;
            case ANT_PLUS_HEARTRATE:
                en.add(EquipmentANTPlus.ANT_PLUS_PRODUCT.HEART_RATE_SENSOR.getDeviceType());
                break;
            default:
                for (EquipmentANTPlus.ANT_PLUS_PRODUCT product : EquipmentANTPlus.ANT_PLUS_PRODUCT.values()) {
                    en.add(product.getDeviceType());
                }
                break;
        }

        // If the constructor throws a SecurityException, it is logged and a toast is shown, but
        // onDiscoveryIsStarted has already been sent and mMultiDeviceSearch keeps its previous
        // value.
        try {
            mMultiDeviceSearch = new MultiDeviceSearch(mActivity.get(), en, mSearchCallbacks, mRssiCallback);
        } catch (SecurityException e) {
            Log.e("ANTPLUS_STOP", e.getMessage());
            Toast.makeText(mActivity.get().getApplicationContext(), "Error 400 please contact our support", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void stopDiscovery() {
        Log.d("ANTPLUS_STOP", "ANTPlusDiscovery StopDiscovery");
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.ANTPLUS);
        }
        if (mMultiDeviceSearch != null) {
            mMultiDeviceSearch.close();
        }
    }

    /**
     * Forwards to stopDiscovery with no extra behaviour.
     */
    public void onStopDiscovery() {
        stopDiscovery();
    }
}

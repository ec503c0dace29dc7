/*
 * Registers this device with the API. Constructor values are combined with the device model, the
 * OS release and the Bluetooth adapter name into form pairs, which are posted in the background.
 * On the UI thread the reply goes to the callback, which is then cleared, and a null callback
 * skips delivery.
 */
package com.jalrilia.api.helper.asynctask;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.jalrilia.api.helper.JalriliaApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsyncTaskUserRegisterDevice extends AsyncTask<Void, Void, JSONObject> {
    private JalriliaApi jalriliaApi = JalriliaApi.getInstance();
    private AsyncTaskUserRegisterDeviceInterface asyncTaskUserRegisterDeviceInterface;

    //TOKEN
    private String token;

    //USER ID
    private int memId;
    private String androidId;
    private String appVersion;
    private String adjustId;
    private String lang;


    /**
     * token, adjustId and lang are always sent as given, even null. A negative memId, or an
     * androidId or appVersion that is null or empty, leaves that pair out of the request.
     */
    public AsyncTaskUserRegisterDevice(AsyncTaskUserRegisterDeviceInterface asyncTaskUserRegisterDeviceInterface, String token, int memId, String androidId, String appVersion, String adjustId, String lang) {

        this.asyncTaskUserRegisterDeviceInterface = asyncTaskUserRegisterDeviceInterface;
        this.token = token;

        //USER ID
        this.memId = memId;
        this.androidId = androidId;
        this.appVersion = appVersion;

        this.adjustId = adjustId;

        this.lang = lang;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {

        JSONObject jsonResponse = null;

        //LIST
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("token", this.token));
        requestData.add(new BasicNameValuePair("deviceModel", Build.MODEL));
        requestData.add(new BasicNameValuePair("type", "ANDROID"));
        requestData.add(new BasicNameValuePair("adjustId", this.adjustId));
        requestData.add(new BasicNameValuePair("lang", this.lang));


        //USER id - OPTIONAL
        if (this.memId > -1) {
            // A memId of 0 still counts as a user id; only negative values, e.g. -1, omit it.
            requestData.add(new BasicNameValuePair("userId", String.valueOf(this.memId)));
        }

        //USER DEVICE ID - OPTIONAL
        if (this.androidId != null && !this.androidId.equals("")) {
            requestData.add(new BasicNameValuePair("deviceId", this.androidId));
        }

        //VERSION APP - OPTIONAL
        if (this.appVersion != null && !this.appVersion.equals("")) {
            requestData.add(new BasicNameValuePair("versionApp", this.appVersion));
        }

        // versionOS is the release string of the Android version running on the device.
        requestData.add(new BasicNameValuePair("versionOS", Build.VERSION.RELEASE));

        //GET BLUETOOTH INFO - OPTIONAL
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The empty default means a device without a Bluetooth adapter still sends the name pair,
        // with an empty value.
        String bluetoothName = "";

        if (mBluetoothAdapter != null) {
            bluetoothName = mBluetoothAdapter.getName();
        }

        requestData.add(new BasicNameValuePair("name", bluetoothName));


        // The cast expects a JSONObject, and a null reply reaches onPostExecute as the error case.
        jsonResponse = (JSONObject) jalriliaApi.makeApiCall("user/registerDevice", requestData);

        return jsonResponse;
    }

    @Override
    protected void onPostExecute(JSONObject jsonResponse) {
        Log.d("KEVNOTIF", "registered device response " + jsonResponse);
        // With no callback nothing is reported, though the response is still logged above.
        if (this.asyncTaskUserRegisterDeviceInterface == null) return;
        if (jsonResponse != null) {
            //SUCCESS
            this.asyncTaskUserRegisterDeviceInterface.onUserRegisterDeviceSuccess(jsonResponse);


        } else {
            //ERROR
            this.asyncTaskUserRegisterDeviceInterface.onUserRegisterDeviceError();

        }
        // Clearing the field releases the listener, so the finished task no longer holds a
        // reference to it.
        this.asyncTaskUserRegisterDeviceInterface = null;
    }
}

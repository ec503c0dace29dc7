/*
 * Receives the device registration JSON reply, or a failure signal.
 */
package com.jalrilia.api.helper.asynctask;

import org.json.JSONObject;

public interface AsyncTaskUserRegisterDeviceInterface {

    void onUserRegisterDeviceSuccess(JSONObject jsonResponse);

    void onUserRegisterDeviceError();

}

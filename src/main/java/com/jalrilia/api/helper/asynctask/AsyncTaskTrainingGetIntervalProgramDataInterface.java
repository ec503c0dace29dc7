/*
 * Receives the interval program JSON reply, or a failure signal without details.
 */
package com.jalrilia.api.helper.asynctask;

import org.json.JSONObject;

public interface AsyncTaskTrainingGetIntervalProgramDataInterface {

    void onGetIntervalProgramDataSuccess(JSONObject intervalProgramData);

    void onGetIntervalProgramDataError();

}

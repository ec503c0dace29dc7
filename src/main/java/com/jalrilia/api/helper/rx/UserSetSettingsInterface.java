/*
 * Callbacks for a settings update: success, or failure with a
 * UserSetSettings.GetSettingsErrorType.
 */
package com.jalrilia.api.helper.rx;

public interface UserSetSettingsInterface {
    void onSetSettingsSuccess();
    void onSetSettingsError(UserSetSettings.GetSettingsErrorType error);
}

package com.jalrilia.api.helper;

/**
 * 
 * @brief Listener for JalriliaApi state changes
 * 
 */
public interface JalriliaApiListener {
	
	/**
	 * When JalriliaApi is ready to respond API requests
	 */
	void onReady();
	
	/**
	 * When an error occurs
	 * @param errorCode
	 * @param extra
	 */
	void onError(int errorCode, String extra);
	
	/**
	 * Called from getApplicationAccessToken when there is no connection; no token request follows.
	 */
	void onInternetDisabled();
	void onVersionCompatible();
	void onVersionCompatibleUpdateAvailable();
	
}

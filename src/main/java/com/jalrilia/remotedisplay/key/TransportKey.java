/*
 * Holds string keys for intent extras; BroadcastIntentMaker stores its payloads under JSON_DATA.
 */
package com.jalrilia.remotedisplay.key;

public class TransportKey {

    public static final String JSON_DATA = "json_data";
    public static final String SCAN_QR_CODE_DATA = "scan_qr_code_data";


    private TransportKey() {
    }
}

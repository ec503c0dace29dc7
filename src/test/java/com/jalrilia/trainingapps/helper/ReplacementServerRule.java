package com.jalrilia.trainingapps.helper;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.jalrilia.api.helper.constants.PreferencesConstants;

import java.net.InetAddress;
import java.net.ServerSocket;

import replacement.ReplacementServer;

/**
 * One replacement API server for the screens' tests, started once, and the app pointed at it.
 */
public final class ReplacementServerRule {

    private static String url;

    public static synchronized void pointAt(Context context) throws Exception {
        if (url == null) {
            int port;
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
            ReplacementServer.main(new String[]{String.valueOf(port)});
            url = "http://127.0.0.1:" + port;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PreferencesConstants.ALTERNATE_SERVER_URL, url).commit();
    }

    private ReplacementServerRule() {
    }
}

/*
 * Shows a page whose single button launches the app with package PACKAGE_TARGETED when it is
 * installed. When it is not, the button opens that app's listing in the Play Store app instead.
 */
package com.jalrilia.kettmaps

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button

/**
 * Used both to look up the installed app and to build the store listing URL.
 */
private const val PACKAGE_TARGETED = "com.jalrilia.training"

class CloseKettMapsPage : Activity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_close_kettmaps_page)

        val buttonDownloadJalrilia = findViewById<Button>(R.id.buttonDownloadJalrilia)
        buttonDownloadJalrilia.setOnClickListener {
            try
            {
                startActivity(
                    packageManager.run {
                        // getLaunchIntentForPackage returns null when the package is absent or has
                        // no launcher activity. Throwing moves that case into the catch branch,
                        // which also handles any exception from startActivity.
                        getLaunchIntentForPackage(PACKAGE_TARGETED) ?: throw NullPointerException()
                    }
                )
            }
            catch ( e : Exception)
            {
                // App not installed: open its Play Store page instead
                startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(
                            String.format(
                                "https://play.google.com/store/apps/details?id=%1\$s",
                                PACKAGE_TARGETED
                            )
                        )
                        // Restricting the intent to the Play Store package stops a browser or
                        // other app from opening the store link.
                        setPackage("com.android.vending")
                    }
                )
            }
        }
    }
}

/*
 * Opens the activity_labo layout and constructs a JalriliaDatabaseExporter with a listener. Its
 * success and error callbacks only write log lines; the zip path given on success is not logged.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.jalrilia.api.helper.db.JalriliaDataBaseExporterInterface
import com.jalrilia.api.helper.db.JalriliaDatabaseExporter
import com.jalrilia.trainingapps.helper.R

/**
 * Private to this file and shared by both callbacks, so every log line here uses the same tag.
 */
private const val TAG = "LABOTEST"

class LaboActivity : AppCompatActivity() {

    val urlTestSD = "https://media.example/4/4/44fu9b.mp4?Expires=1604064215&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_labo)

        JalriliaDatabaseExporter(this, object : JalriliaDataBaseExporterInterface {
            override fun onSuccess(zipPath: String) {
                Log.w(TAG, "SUCCESS!")
            }

            override fun onError() {
                Log.e(TAG, "ERROR!")
            }
        })
    }
}

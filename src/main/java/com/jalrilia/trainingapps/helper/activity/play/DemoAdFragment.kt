/*
 * Plays a local video on a loop and reports taps on its start button to a listener. The file path
 * is the app files path, a fixed name and the MP4 extension, and playback begins once the
 * VideoView has prepared the media. The listener is a public nullable property set by the host,
 * and while it is null, taps do nothing.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.Util
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3
import java.io.File

class DemoAdFragment : Fragment() {
    var demoAdFragmentListener: DemoAdFragmentListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        Log.d("ALEXDEMO","path video : " + Util.getAppFilesPath(context) + "domyos_jalrilia_bl" + VideoDownloadManagerV3.EXTENSION.MP4.getToString() )
        val view = inflater.inflate(R.layout.fragment_demo_ad, container, false)

        val videoView: VideoView = view.findViewById(R.id.videoView)

        // Builds the same path that the log line above prints.
        val videoURI = Uri.fromFile(
            File(
                Util.getAppFilesPath(
                    context
                ) + "domyos_jalrilia_bl" + VideoDownloadManagerV3.EXTENSION.MP4.getToString()
            )
        )
        videoView.setVideoURI(videoURI)

        // Looping is enabled right after start, so the clip restarts each time it ends.
        videoView.setOnPreparedListener { mp ->
            mp.start()
            mp.setLooping(true)
        }

        view.findViewById<Button>(R.id.startButton).setOnClickListener {
            demoAdFragmentListener?.onStartClicked()
        }

        return view
    }

    companion object {
        fun newInstance() =
            DemoAdFragment()
    }
}

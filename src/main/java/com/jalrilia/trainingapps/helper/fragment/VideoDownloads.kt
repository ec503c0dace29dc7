/*
 * Shows the videos stored on the device for one training mode, with a count and an empty-state
 * panel, and drives their downloads through the shared VideoDownloadManagerV3 instance.
 * onCreateView reads the mode, registers this fragment's download callbacks with the manager and
 * initialises it, then loads the list from the database and builds the adapter. Download callbacks
 * find the matching row by comparing each video's id, as a string, with the id or tag they
 * receive. They change that video object in place and refresh its row. updateTotalVideos must run
 * before initRecycler, because it reloads listeVideoLocales, which the adapter is built from.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaVideoV3
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerInterface
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3
import com.jalrilia.trainingapps.helper.fragment.adapter.LocalVideoAdapter
import com.tonyodev.fetch2.Download
import java.util.Locale

class VideoDownloads : Fragment() {
    /**
     * Cached inflated layout. onCreateView hands back the same view when asked again, so the
     * layout is inflated only once per fragment instance.
     */
    private var rootView: View? = null
    private lateinit var fetchInstance: VideoDownloadManagerV3
    private lateinit var databaseInstance: JalriliaDatabase
    /**
     * Replaced wholesale by updateListLocale. Callbacks use its indexes as adapter positions,
     * which assumes the adapter list keeps the same order.
     */
    private var listeVideoLocales: List<JalriliaVideoV3> = ArrayList()
    /**
     * Read from the "training_mode" argument. "coaching" and "section" pick a DAO query, and any
     * other value gives an empty list.
     */
    private var typeVideo: String = "section"


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        if(rootView!=null)
            return rootView

        rootView =  inflater.inflate(R.layout.fragment_video_downloads, container, false)
        // Every lateinit field is assigned inside this block, so it runs only when the fragment is
        // attached to a context.
        context?.let { ctx ->
            databaseInstance =  JalriliaDatabase.getInstance(ctx)
            typeVideo = arguments?.getString("training_mode", "section") ?: "section"

            fetchInstance = VideoDownloadManagerV3.getInstance()
            // The callback interface is registered before initFetch, so events raised while the
            // manager initialises already reach this fragment.
            fetchInstance.setVideoDownloadManagerInterface(videoDownloadManagerInterface)
            fetchInstance.initFetch(ctx)

            updateTotalVideos()
            initRecycler()
        }
        return rootView
    }


    /**
     * Re-queries the database and rebuilds the adapter each time the fragment returns, picking up
     * downloads added or removed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        updateTotalVideos()
        initRecycler()
    }

    private fun initRecycler()
    {
        rootView?.let {rv->
            context?.let { ctx ->
                val videoRecyclerView = rv.findViewById<RecyclerView>(R.id.videoDownloadedRecyclerView)
                // toMutableList copies the list but not its elements, so the in-place changes made
                // by the download callbacks are seen by the adapter's rows.
                videoRecyclerView.adapter = LocalVideoAdapter(listeVideoLocales.toMutableList(), localeAdapterInterface)
                videoRecyclerView.layoutManager = LinearLayoutManager(ctx)
            }
        }
    }

    private fun updateTotalVideos()
    {
        updateListLocale()
        rootView?.let {rv->
            val countVideoTextView = rv.findViewById<TextView>(R.id.countVideoTextView)
            // The count is followed by the plural form for that quantity. The size is passed
            // twice: once to choose the plural form and once as that form's format argument.
            countVideoTextView.text = String.format("%1s %2s", listeVideoLocales.size, resources.getQuantityString(R.plurals.videosCount, listeVideoLocales.size, listeVideoLocales.size))
        }
        // Empty-state visibility and the help link listener are refreshed after every reload, so
        // they follow the current list size.
        displayMessageNoVideo()
        onClickLinkHowDownloaded()
    }
    private fun updateListLocale(){
        // The DAO result replaces the list reference; nothing is merged with the previous
        // contents.
        when(typeVideo){
            "coaching"-> listeVideoLocales = this.databaseInstance.jalriliaVideoDaoV3.getLocalVideosCoaching()
            "section"-> listeVideoLocales = this.databaseInstance.jalriliaVideoDaoV3.getLocalVideos()
            else-> listeVideoLocales = ArrayList()
        }
    }

    private fun displayMessageNoVideo(){
        // All six empty-state views are shown together when the list is empty and hidden together
        // otherwise.
        if(listeVideoLocales.isEmpty()){
            rootView!!.findViewById<TextView>(R.id.textViewNoVideos).visibility = View.VISIBLE
            rootView!!.findViewById<ImageView>(R.id.imageViewNoVideos).visibility = View.VISIBLE

            rootView!!.findViewById<TextView>(R.id.textViewNoVideosTitle).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosSuite).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosLink).visibility = View.VISIBLE
            rootView!!.findViewById<ImageView>(R.id.imageView49).visibility = View.VISIBLE
        }else{
            rootView!!.findViewById<TextView>(R.id.textViewNoVideos).visibility = View.GONE
            rootView!!.findViewById<ImageView>(R.id.imageViewNoVideos).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosTitle).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosSuite).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosLink).visibility = View.GONE
            rootView!!.findViewById<ImageView>(R.id.imageView49).visibility = View.GONE
        }
    }

    /**
     * Row actions from LocalVideoAdapter. Position-based actions pass the adapter position
     * straight to the manager. onStop and onSdCardError do nothing here.
     */
    private val localeAdapterInterface = object : LocalVideoListAdapterInterface {
        override fun onStartOrResume(position: Int) {
            fetchInstance.resume(position)
        }

        override fun onPause(position: Int) {
            fetchInstance.pause(position)
        }

        override fun onStop(position: Int) {
        }

        // The count, empty state and adapter are rebuilt after the manager's delete call, so the
        // removed video no longer appears once the list is re-queried.
        override fun onDelete(targetVideo: JalriliaVideoV3) {
            fetchInstance.delete(targetVideo, requireContext())
            updateTotalVideos()
            initRecycler()
        }

        override fun retry(requestId: Int) {
            fetchInstance.retry(requestId)
        }

        override fun onSdCardError() {
        }

    }

    // Status codes: 1 downloading, 2 paused, 3 error, 4 completed
    private fun updateErrorDownload(videoId: String?, downloadStatus: Int)
    {
        // Used when no Download object is available, only the video id. Size and progress are
        // reset to 0 because there is nothing to copy them from.
        if(videoId != null) {
            for ((index, v) in listeVideoLocales.withIndex()) {
                if (v.videoId.toString() == videoId){
                    rootView?.let { rv ->
                        v.fileSize = 0
                        v.downloadProgress = 0
                        v.downloadStatus = downloadStatus
                        // Only STATUS_DOWNLOADED marks the video as complete; an error or pause clears the
                        // flag.
                        v.downloadComplete = downloadStatus == VideoDownloadManagerV3.STATUS_DOWNLOADED
                        val videoRecyclerView = rv.findViewById<RecyclerView>(R.id.videoDownloadedRecyclerView)
                        val adapter = videoRecyclerView.adapter
                        (adapter as LocalVideoAdapter).notifyItemChanged(index, listeVideoLocales[index])
                    }
                    // Stops at the first match, so if two rows share an id, only the earlier one
                    // is updated.
                    break
                }
            }
        }
    }

    private fun updateStatusForDownload(download: Download?, downloadStatus: Int)
    {
        // Matches the download's tag against the video id; for example, a video with id 42 matches
        // a download tagged "42". Total bytes and progress are copied from the download. A null
        // download, or one with no matching row, changes nothing.
        if(download != null) {
            for ((index, v) in listeVideoLocales.withIndex()) {
                if (v.videoId.toString() == download.tag){
                    rootView?.let { rv ->
                        v.fileSize = download.total
                        v.downloadProgress = download.progress
                        v.downloadStatus = downloadStatus
                        v.downloadComplete = downloadStatus == VideoDownloadManagerV3.STATUS_DOWNLOADED
                        val videoRecyclerView = rv.findViewById<RecyclerView>(R.id.videoDownloadedRecyclerView)
                        val adapter = videoRecyclerView.adapter
                        (adapter as LocalVideoAdapter).notifyItemChanged(index, listeVideoLocales[index])
                    }
                    break
                }
            }
        }
    }
    /**
     * Manager events are turned into row updates. onProgress and onCompleted run only while the
     * fragment has a context; the paused, resumed and error handlers call the updaters directly.
     */
    private val videoDownloadManagerInterface = object : VideoDownloadManagerInterface {
        override fun onAdded(download: Download) = Unit

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            context?.let {
                updateStatusForDownload(download, VideoDownloadManagerV3.STATUS_DOWNLOADING)
            }
        }

        override fun onCompleted(download: Download) {
            context?.let {
                updateStatusForDownload(download, VideoDownloadManagerV3.STATUS_DOWNLOADED)
            }
        }

        override fun onPaused(download: Download?){
            updateStatusForDownload(download, VideoDownloadManagerV3.STATUS_PAUSED)
            Log.w("testofetcho", "onPaused: ${download?.id}")
        }

        override fun onResumed(download: Download?) {
            updateStatusForDownload(download, VideoDownloadManagerV3.STATUS_DOWNLOADING)
            Log.w("testofetcho", "onResumed: ${download?.id}")
        }

        override fun onGetUrlError(videoId: String?){
            updateErrorDownload(videoId, VideoDownloadManagerV3.STATUS_ERROR)
            // This message always uses the fixed code 108, whereas onDownloadError formats the
            // video id into the same string.
            context?.let { Toast.makeText(it, it.getString(R.string.an_error_occured_error_code).format(108), Toast.LENGTH_LONG).show() }
        }

        override fun onDownloadError(videoId: String?){
            updateErrorDownload(videoId, VideoDownloadManagerV3.STATUS_ERROR)
            context?.let { Toast.makeText(it, it.getString(R.string.an_error_occured_error_code).format(videoId), Toast.LENGTH_LONG).show() }
        }
        // With a Download available, the error goes through updateStatusForDownload, which keeps
        // the reported size and progress. The errorCode itself is only logged.
        override fun onDownloadError(errorCode: String, download: Download?) {
            updateStatusForDownload(download, VideoDownloadManagerV3.STATUS_ERROR)
            Log.w("testofetcho", "onError: $errorCode")
        }
    }

    private fun onClickLinkHowDownloaded(){
        // The listener is set again on every updateTotalVideos, replacing the previous one.
        rootView!!.findViewById<TextView>(R.id.textViewNoVideosLink).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                var url = "https://support.vendor.example/hc/en-us/articles/212102403-Is-it-possible-to-download-a-video-"
                Log.d("DEVDEBUG", Locale.getDefault().getLanguage())
                // A French default locale opens the French article; every other language gets the
                // English one.
                if(Locale.getDefault().language == "fr"){
                    url = "https://support.vendor.example/hc/fr/articles/212102403-Est-il-possible-de-t\u00e9l\u00e9charger-une-vid\u00e9o-"
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }
        })
    }
}

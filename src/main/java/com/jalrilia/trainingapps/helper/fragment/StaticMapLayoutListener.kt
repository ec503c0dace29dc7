/*
 * Once layout has sized the training image, derives a map height from that image's aspect ratio
 * and loads a static map of the video's hashId into the map view with Glide. It then unregisters
 * itself so the map is loaded only once.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.trainingapps.helper.R

class StaticMapLayoutListener(
    private val fragment: VideoDetailsFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Example: a 1080 wide, 720 high image gives (720/1080)*640 = 426.67, truncated to 426, so
        // the URL requests 640x426.
        val h: Float = fragment.v!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView).height.toFloat()
        val w: Float = fragment.v!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView).width.toFloat()
        // Map height matching the image's aspect ratio at a width of 640
        fragment.dimension = ((h / w) * 640).toInt()
        fragment.activity?.runOnUiThread {
            GlideApp
                .with(fragment.context!!)
                .load(
                    String.format(
                        "https://videos.example/fr/staticmap/%1\$s/roadmap/640x%2\$s",
                        fragment.videoObject!!.hashId,
                        fragment.dimension
                    )
                )
                .apply(RequestOptions().centerCrop())
                .into(fragment.v!!.findViewById<ImageView>(R.id.videoDetailsStaticMapImageView))

        }
        // Without this removal, every later layout pass would recompute the height and reload the
        // map.
        fragment.v!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView).viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}

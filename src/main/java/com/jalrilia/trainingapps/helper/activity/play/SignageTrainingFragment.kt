/*
 * Overlays training signage animations: a flashing GO at the start, a last-kilometre or last-mile
 * banner near the end of the route, and a resistance badge on each resistance change. The layout
 * is inflated with the external display manager's secondary context when there is one, so it uses
 * that display's resources. Two flags make the banner and the GO removal happen at most once. Each
 * launchAnimationLastKm call runs both of these checks.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentSignageTrainingBinding
import com.jalrilia.trainingapps.helper.util.UtilAnimation

class SignageTrainingFragment : Fragment() {
    private val utilAnimation = UtilAnimation()
    private var lastKmAnimationIsDisplay = false
    private var goIsGone = false
    private lateinit var binding: FragmentSignageTrainingBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Falls back to the fragment's own context when there is no manager or no secondary
        // context.
        val ctx = (requireActivity() as TrainingActivity).externalDisplayManager?.secondaryContext
            ?: this.context

        binding = DataBindingUtil.inflate(
            inflater.cloneInContext(ctx),
            R.layout.fragment_signage_training,
            container,
            false
        )
        // Lets LiveData bound in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    fun launchAnimationStart() {
        utilAnimation.faderRepeat(binding.imageViewSignageTrainingGO, 500L, 5, requireContext(), 1f)
    }
    @SuppressLint("CutPasteId")
    fun launchAnimationLastKm(distanceVideo: Int, playManager: PlayManager) {
       // The trigger point is 1020 before the video distance; for example, 5000 fires once user
       // distance exceeds 3980.
       val lastKm = distanceVideo - 1020
        val unitDistance = UnitHelper.getInstance().unitType.value
        Log.d(
            "MARCANIM",
            "distance : $distanceVideo    +  lastkm: $lastKm    + unitDistance: $unitDistance"
        )

        if (!lastKmAnimationIsDisplay && playManager.playData.userDistance.toInt() > lastKm) {
            // The unit name picks the mile views or the kilometre views. Any other value shows
            // nothing, yet the flag below is still set.
            if (unitDistance.toString() == "imperial") {
                utilAnimation.faderRepeat(
                    requireView().findViewById<ImageView>(R.id.imageViewSignageTrainingLastMile),
                    1000L,5,requireContext(),1f
                )
                utilAnimation.faderRepeat(
                    requireView().findViewById<TextView>(R.id.textViewSignageLastMile),
                    1000L,5,requireContext(),1f
                )

            } else if (unitDistance.toString() == "metric") {
                utilAnimation.faderRepeat(
                    requireView().findViewById<ImageView>(R.id.imageViewSignageTrainingLastKm),
                    1000L,5,requireContext(),1f
                )
                utilAnimation.faderRepeat(
                    requireView().findViewById<TextView>(R.id.textViewSignageLastKm),
                    1000L,5,requireContext(),1f
                )
            }
            lastKmAnimationIsDisplay = true

        }
        // Runs on every call, even after the banner has shown, so the GO image hides once distance
        // passes 30.
        checkSignageGo(playManager.playData.userDistance.toInt())
    }

    fun checkSignageGo(userDistance: Int){
        // Hides through runOnUiThread so the change reaches the view from any thread; the context
        // must be an Activity or the cast throws.
        if(!goIsGone && userDistance > 30){
            (context as Activity).runOnUiThread { binding.imageViewSignageTrainingGO.visibility = View.GONE }
            goIsGone = true
        }
    }

    fun launchAnimationResistance(resistance : String, darkMode:Boolean, alpha : Float){
        binding.textViewSignageResistance.text = resistance
        // Sets all three views to alpha 0 before they fade in again with the given alpha.
        goneResistanceAnimation()
        // Dark mode uses a white round background with toolbar-coloured text and the non-white
        // icon; light mode swaps in the toolbar background, white text and the white icon.
        if (darkMode) {
            binding.imageViewSignageResistance.background = resources.getDrawable(R.drawable.round_white)
            binding.imageViewResistance.setImageDrawable(resources.getDrawable(R.drawable.entrainement_endurance))
            binding.textViewSignageResistance.setTextColor(resources.getColor(R.color.toolbarColor))
        }else {
            binding.imageViewSignageResistance.background = resources.getDrawable(R.drawable.round_tool_bar)
            binding.imageViewResistance.setImageDrawable(resources.getDrawable(R.drawable.entrainement_endurance_white))
            binding.textViewSignageResistance.setTextColor(resources.getColor(R.color.white))
        }

        utilAnimation.faderRepeat(binding.imageViewSignageResistance, 3000L, 1,requireContext(), alpha)
        utilAnimation.faderRepeat(binding.textViewSignageResistance, 3000L, 1,requireContext(), alpha)
        utilAnimation.faderRepeat(binding.imageViewResistance, 3000L, 1,requireContext(), alpha)

    }

    private fun goneResistanceAnimation(){
        binding.imageViewSignageResistance.alpha = 0f
        binding.textViewSignageResistance.alpha = 0f
        binding.imageViewResistance.alpha = 0f
    }

    override fun onDestroy() {
        // Only this flag is reset; goIsGone keeps its value.
        lastKmAnimationIsDisplay = false
        super.onDestroy()
    }
}

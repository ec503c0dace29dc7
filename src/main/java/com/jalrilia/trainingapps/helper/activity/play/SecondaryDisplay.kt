/*
 * A presentation fragment that shows a play screen on a second physical display. newInstance
 * stores the context in a companion field and binds the new fragment to the given Display.
 * onCreate then creates a PlayFragment as a child and hands it to the hosting TrainingActivity as
 * its external display fragment. It places that child in the container of the layout that
 * onCreateView inflates.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.commonsware.cwac.preso.PresentationFragment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class SecondaryDisplay : PresentationFragment() {
    companion object {
        /**
         * Shared by all instances and overwritten on each newInstance call.
         */
        var trainingContext: Context? = null

        fun newInstance(
            ctxt: Context,
            display: Display
        ): SecondaryDisplay {
            Log.w("ExternalTest", "new Instance")
            trainingContext = ctxt
            return SecondaryDisplay().apply {
                setDisplay(ctxt, display)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("ExternalTest", "onCreateView: ")
        return inflater.inflate(R.layout.activity_external_display,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("ExternalTest", "onViewCreated: External Display ")
        val transaction = childFragmentManager.beginTransaction()
        val fragment = childFragmentManager.fragmentFactory.instantiate(
            requireContext().classLoader,
            PlayFragment::class.java.name
        )
        // Requires the host to be a TrainingActivity and PlayFragment to be a TrainingFragment;
        // otherwise these casts throw.
        val trainingActivity = requireActivity() as TrainingActivity
        trainingActivity.externalDisplayFragment = fragment as TrainingFragment
        // The child is registered under the SecondaryDisplay tag in the child fragment manager.
        transaction
            .replace(
                R.id.externalDisplayContainerFragment,
                fragment,
                "SecondaryDisplay"
            )
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.w("ExternalTest", "onViewCreated: External Display ")
        super.onViewCreated(view, savedInstanceState)
    }

}

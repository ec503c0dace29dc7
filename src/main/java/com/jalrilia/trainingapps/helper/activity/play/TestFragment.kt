/*
 * Supplies a fragment whose view comes from fragment_test, using an inflater built from the
 * container's context and left unattached for the fragment manager.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.R

class TestFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container?.context).inflate(R.layout.fragment_test, container, false)
    }
}

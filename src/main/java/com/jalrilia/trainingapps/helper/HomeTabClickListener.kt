/*
 * Click listener that redirects any click to the bottom navigation's home item.
 */
package com.jalrilia.trainingapps.helper

import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView

internal class HomeTabClickListener(private val bottomNavigationView: BottomNavigationView) : View.OnClickListener {
    override fun onClick(view: View?) {
        // performClick runs the item's own handling, as a real tap would.
        bottomNavigationView.findViewById<View>(R.id.home).performClick()
    }
}

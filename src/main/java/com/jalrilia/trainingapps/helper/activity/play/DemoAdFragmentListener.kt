/*
 * Callback the demo ad screen calls when its start button is pressed.
 */
package com.jalrilia.trainingapps.helper.activity.play

interface DemoAdFragmentListener {
    fun onStartClicked()
}

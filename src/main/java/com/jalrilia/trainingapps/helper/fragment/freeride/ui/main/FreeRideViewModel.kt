/*
 * Empty view model for the free-ride screen; it holds no state.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import androidx.lifecycle.ViewModel

class FreeRideViewModel : ViewModel()

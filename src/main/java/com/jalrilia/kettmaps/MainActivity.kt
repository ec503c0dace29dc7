package com.jalrilia.kettmaps

import com.jalrilia.trainingapps.helper.SplashScreenActivity

/**
 * The KETTMaps app's entry, which its notifications open: the shared start screen, which reads the
 * notification's extras (from notification, URL scheme).
 */
class MainActivity : SplashScreenActivity()

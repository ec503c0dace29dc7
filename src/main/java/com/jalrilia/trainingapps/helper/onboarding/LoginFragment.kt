package com.jalrilia.trainingapps.helper.onboarding

/**
 * Same class-name string CongratFragment passes to changeFragment as its third argument.
 */
val ROOT_CURRENT_FRAGMENT_LOGIN = LoginFragment::class.java.name

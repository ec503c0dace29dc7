package com.jalrilia.trainingapps.helper

/**
 * Request code for the enable-Bluetooth prompt, used to recognise its result.
 */
const val REQUEST_CODE_ENABLE_BT = 1

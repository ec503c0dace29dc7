/*
 * Declares two private string keys, visible only inside this file.
 */
package com.jalrilia.trainingapps.helper.activity.play

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

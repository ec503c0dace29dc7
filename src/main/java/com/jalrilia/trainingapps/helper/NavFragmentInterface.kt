/*
 * Lets a fragment claim a back press; by default it declines by returning false.
 */
package com.jalrilia.trainingapps.helper

interface NavFragmentInterface
{
    fun onBackPressed () : Boolean = false
}

/*
 * Callbacks that CreateEvent uses to report, on the main thread, whether event creation succeeded.
 */
package com.jalrilia.api.helper.rx

interface CreateEventInterface {

    fun onCreateSuccess()
    fun onCreateError()

}

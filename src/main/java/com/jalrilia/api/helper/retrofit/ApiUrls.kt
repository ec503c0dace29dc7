/*
 * Holds the app token read by each request, and its expiry flag.
 */
package com.jalrilia.api.helper.retrofit

object ApiUrls {
    var APP_TOKEN = ""
    var applicationTokenExpired: Boolean = false
}

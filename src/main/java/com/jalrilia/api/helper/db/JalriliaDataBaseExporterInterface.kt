/*
 * Receives the result of a database export: the zip path on success, or an error.
 */
package com.jalrilia.api.helper.db

interface JalriliaDataBaseExporterInterface {
    fun onSuccess(zipPath: String)
    fun onError()
}

/*
 * Callback that receives unlocked content as a JSON array.
 */
package com.jalrilia.api.helper

import org.json.JSONArray

interface OnUnlockedListener {
    fun onUnlockedContent(content: JSONArray)
}

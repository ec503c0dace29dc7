/*
 * Gson model holding a language's native name, null when the key is absent.
 */
package com.jalrilia.api.helper.model.video

import com.google.gson.annotations.SerializedName

class Lang(
    @field:SerializedName("native_name") val nativeName: String? = null)

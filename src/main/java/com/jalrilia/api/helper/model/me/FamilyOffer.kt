/*
 * Gson model that pairs a has_family flag with the list of users returned with it.
 */
package com.jalrilia.api.helper.model.me

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.UserObject

data class FamilyOffer(
    @SerializedName("has_family")
    var hasFamily:Boolean,
    @SerializedName("users")
    var usersList:List<UserObject>
    )

/*
 * Holds one subscription's renewal, trial, cancel and end-date details as Gson reads them from
 * JSON, with the timestamps kept as strings rather than numbers.
 */
package com.jalrilia.api.helper.model.me

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the generated no-arg constructor; a missing key
 * stays null, or an empty string for subscriptionNumber.
 */
class SubscriptionModel (
    @Expose
    @SerializedName("autoRenew")
    var autoRenew : Int? = null,
    @Expose
    @SerializedName("cancelDateUnixTimestamp")
    var cancelDateUnixTimestamp: String? = null,
    @Expose
    @SerializedName("enDate")
    var enDate : String? = null,
    @Expose
    @SerializedName("endDateUnixTimestamp")
    var endDateUnixTimestamp : String? = null,
    @Expose
    @SerializedName("subscriptionNumber")
    var subscriptionNumber : String? = "",
    @Expose
    @SerializedName("isFreeTrial")
    var isFreeTrial : Int? = null,
    @Expose
    @SerializedName("isVipManufacturer")
    var isVipManufacturer: Boolean? = null,
    @SerializedName("isActive")
    var isActive : Boolean? = null
)
{
    /**
     * Builds a one-line summary for logging, but cancelDateUnixTimestamp is not included.
     */
    override fun toString() : String {
        return "Subscription: is active: $isActive auto renew :$autoRenew endate: $enDate endDateUnixTimestamp:$endDateUnixTimestamp subscriptionNumber: $subscriptionNumber isVipManufacturer: $isVipManufacturer isFreeTrial: $isFreeTrial"
    }
}

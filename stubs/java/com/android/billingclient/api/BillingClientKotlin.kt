// Stand-in for the acknowledgePurchase suspend extension of billing-ktx, which the registry serves
// only from 7.1.1 (needing billing 7.1.1): billing 4.0.0's callback call, suspended until it answers.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCoroutine { continuation -> acknowledgePurchase(params) { continuation.resume(it) } }

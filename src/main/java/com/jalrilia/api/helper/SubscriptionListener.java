/*
 * Callbacks through which Subscription reports its background server calls.
 */
package com.jalrilia.api.helper;

public interface SubscriptionListener {

    void onRefreshError();
    void onRefreshed(boolean pHasChanged);
    void onHadSubscription(boolean hasSubscription);

}

/*
 * Receives the storage region country, or a bare failure signal.
 */
package com.jalrilia.api.helper.asynctask;

public interface AsyncTaskStorageRegionGetInterface {

    void onStorageRegionGetSuccess(String country);

    void onStorageRegionGetError();
}

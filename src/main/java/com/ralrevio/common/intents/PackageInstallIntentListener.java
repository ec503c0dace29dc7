/*
 * Reports the name of each newly added package to onPackageAdded; broadcasts without a data URI or
 * without a scheme-specific part are dropped.
 */
package com.ralrevio.common.intents;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Listens for package install intent.
 */
public class PackageInstallIntentListener extends GlobalIntentListener {

    @Override
    protected final void onReceive(String action, Intent intent) {
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Uri uriData = intent.getData();
            if (uriData == null) {
                return;
            }

            // For a URI such as package:com.example.app the scheme-specific part is
            // com.example.app, the package name.
            final String packageName = uriData.getEncodedSchemeSpecificPart();
            if (packageName == null) {
                return;
            }

            onPackageAdded(packageName);
        }
    }

    @Override
    protected final void populateFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
    }

    protected void onPackageAdded(String packageName) {

    }
}

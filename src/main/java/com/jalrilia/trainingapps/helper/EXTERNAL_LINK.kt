/*
 * Enumerates three keys for kinds of external link.
 */
package com.jalrilia.trainingapps.helper

enum class EXTERNAL_LINK {
    KEY_SUBSCRIBE,
    KEY_SHARING,
    KEY_OTHER_URL
}

package com.jalrilia.api.helper.model

/**
 * The contest mode disclaimer and the names of its custom fields (one row, JalriliaDisclaimer
 * table).
 */
class JalriliaDisclaimer {
    var id: Long? = null
    var disclaimerText: String? = null
    var customFieldName: String? = null
    var customFieldName2: String? = null
}

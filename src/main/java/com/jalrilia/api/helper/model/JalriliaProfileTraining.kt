package com.jalrilia.api.helper.model

/**
 * A training profile (JalriliaProfileTraining table); its DAO declares no queries.
 */
class JalriliaProfileTraining {
    var id: Long? = null
    var profileTrainingId = 0
    var name: String? = null
    var slug: String? = null
    var url: String? = null
}

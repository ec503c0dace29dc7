package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.api.helper.model.JalriliaSessionV3
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to jalriliaSessionV3 on the PlayManager given as receiver. Reads and writes go
 * straight to that property.
 */
private class SaveSessionRef(manager: PlayManager) : MutablePropertyReference0(manager) {
    override fun get(): Any? {
        return (receiver as PlayManager).jalriliaSessionV3
    }

    /**
     * Accepts null. Any value that is not a JalriliaSessionV3 throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as PlayManager).jalriliaSessionV3 = value as JalriliaSessionV3?
    }

    override val name: String
        get() = "kinomapSessionV3"

    /**
     * Must match the JVM getter of jalriliaSessionV3 for reflection lookups to resolve.
     */
    override fun getSignature(): String {
        return "getJalriliaSessionV3()Lcom/jalrilia/api/helper/model/JalriliaSessionV3;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PlayManager::class.java)
    }
}

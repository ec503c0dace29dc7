/*
 * A mutable property reference to one ResistanceSoundManager's textToSpeech field. It reports the
 * property name, the JVM getter signature and the owning class, and it reads or writes the field
 * on the bound manager.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.speech.tts.TextToSpeech
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ResistanceSoundManagerOnDestroy1(manager: ResistanceSoundManager) : MutablePropertyReference0(manager) {
    override val name: String
        get() = "textToSpeech"

    override fun getSignature(): String {
        return "getTextToSpeech()Landroid/speech/tts/TextToSpeech;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ResistanceSoundManager::class.java)
    }

    override fun get(): Any? {
        return (this.receiver as ResistanceSoundManager).textToSpeech
    }

    /**
     * Throws on a null or non-TextToSpeech value, since the cast targets a non-null type.
     */
    override fun set(value: Any?) {
        (this.receiver as ResistanceSoundManager).textToSpeech = value as TextToSpeech
    }
}

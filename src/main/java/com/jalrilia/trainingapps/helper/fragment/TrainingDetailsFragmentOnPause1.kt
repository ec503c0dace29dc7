/*
 * Holds one fragment as receiver and exposes its gmap property as a mutable reflection reference.
 * get and set cast that receiver and use gmap directly, while name, owner and signature let Kotlin
 * reflection identify the property.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to TrainingDetailsFragment.gmap
internal class TrainingDetailsFragmentOnPause1(receiver: TrainingDetailsFragment) :
    MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        return (receiver as TrainingDetailsFragment).gmap
    }

    /**
     * Nullable cast: null is written through to gmap, and any value that is not a GoogleMap throws
     * ClassCastException.
     */
    public override fun set(value: Any?) {
(receiver as TrainingDetailsFragment).gmap = value as GoogleMap?
    }

    override val name: String
        get() = "gmap"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TrainingDetailsFragment::class.java)
    }

    override fun getSignature(): String {
        return "getGmap()Lcom/google/android/gms/maps/GoogleMap;"
    }
}

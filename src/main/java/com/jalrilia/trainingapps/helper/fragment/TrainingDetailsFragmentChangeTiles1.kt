/*
 * Exposes one fragment's map view as a mutable reflection reference: get and set cast the stored
 * receiver to TrainingDetailsFragment and then read or write mMapVIew directly. Name, owner and
 * signature describe the property to Kotlin reflection. The receiver is fixed when the reference
 * is built, so each instance only ever touches that one fragment.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.google.android.gms.maps.MapView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to TrainingDetailsFragment.mMapVIew
internal class TrainingDetailsFragmentChangeTiles1(receiver: TrainingDetailsFragment) :
    MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        return (receiver as TrainingDetailsFragment).mMapVIew
    }

    /**
     * A value of any other type throws ClassCastException, null a NullPointerException.
     */
    public override fun set(value: Any?) {
(receiver as TrainingDetailsFragment).mMapVIew = value as MapView
    }

    override val name: String
        get() = "mMapVIew"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TrainingDetailsFragment::class.java)
    }

    override fun getSignature(): String {
        // JVM getter name plus return-type descriptor, which must match the property's actual name
        // and type.
        return "getMMapVIew()Lcom/google/android/gms/maps/MapView;"
    }
}

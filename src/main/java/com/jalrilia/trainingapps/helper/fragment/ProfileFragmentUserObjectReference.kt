/*
 * Mutable property reference bound to a ProfileFragment that reads and writes its userObject. The
 * name, owner and getter signature describe that property to Kotlin reflection.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.api.helper.model.UserObject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Reference to [ProfileFragment.userObject]
 * @param fragment [ProfileFragment]
 */
internal class ProfileFragmentUserObjectReference(fragment: ProfileFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as ProfileFragment).userObject
    }

    override val name: String
        get() = "userObject"

    override fun getOwner(): KDeclarationContainer {
        return ProfileFragment::class
    }

    override fun getSignature(): String {
        // JVM descriptor of the getter: no parameters, returning UserObject.
        return "getUserObject()Lcom/jalrilia/api/helper/model/UserObject;"
    }

    /**
     * Values other than UserObject throw ClassCastException, null a NullPointerException.
     */
    override fun set(value: Any?) {
        (receiver as ProfileFragment).userObject = value as UserObject
    }
}

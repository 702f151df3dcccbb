/*
 * Applies a numeric drawer lock mode, converted to Int; does nothing when the fragment has no
 * drawer layout.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class DrawerLockModeSetter(private val fragment: ClassicScreenFragment) : Function1<Number, Unit> {

    override fun invoke(p1: Number) {
        val drawerLayout = fragment.drawerLayout
        drawerLayout?.setDrawerLockMode(p1.toInt())
    }
}

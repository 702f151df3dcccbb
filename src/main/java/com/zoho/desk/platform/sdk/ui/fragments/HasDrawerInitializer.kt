package com.zoho.desk.platform.sdk.ui.fragments

/** Whether the screen's configuration names a drawer destination. */
class HasDrawerInitializer(private val fragment: ClassicScreenFragment) : () -> Boolean {
    override fun invoke(): Boolean = fragment.zpScreen.configuration.hasDrawer()
}

package com.zoho.desk.platform.sdk.ui.fragments

import kotlin.jvm.functions.Function1

class DismissHandler(private val fragment: ClassicScreenFragment): Function1<Boolean, Unit> {

    /**
     * The flag is ignored; every dismissal recreates the fragment.
     */
    override fun invoke(value: Boolean) = fragment.recreateFragment()
}

package com.zoho.desk.platform.sdk.ui.fragments

import kotlin.jvm.functions.Function0

class ViewStateBundleProvider(private val fragment: ClassicScreenFragment): Function0<Any?> {

    /**
     * Reads the fragment's bundle at call time, not at construction.
     */
    override fun invoke() = fragment.viewStateBundle
}

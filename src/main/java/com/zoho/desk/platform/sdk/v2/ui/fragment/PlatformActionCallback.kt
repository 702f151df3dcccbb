package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle

/** The data a screen passes with a navigation key to the app's action listener: none. */
internal object PlatformActionCallback : () -> Bundle {
    override fun invoke(): Bundle = Bundle()
}

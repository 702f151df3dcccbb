/*
 * Singleton supplier that builds a new ZPlatformViewModelFactory on every call, rather than
 * reusing one instance.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import androidx.lifecycle.ViewModelProvider
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformViewModelFactory

object ViewModelFactory : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val result =  ZPlatformViewModelFactory()
        return result
    }
}

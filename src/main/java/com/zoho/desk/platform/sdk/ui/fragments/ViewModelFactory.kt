package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformViewModelFactory

/**
 * Builds a new ZPlatformViewModelFactory on every call; nothing is cached.
 */
object ViewModelFactory : () -> Any? {

    override fun invoke(): Any? {
        val result =  ZPlatformViewModelFactory()
        return result
    }
}

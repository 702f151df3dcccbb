/*
 * Singleton producer that builds a new ZPlatformViewModelFactory on each call; createViewModel
 * uses it when no factory producer is given.
 */
package com.zoho.desk.platform.sdk.util

import androidx.lifecycle.ViewModelProvider
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformViewModelFactory

internal object DefaultViewModelFactory : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ZPlatformViewModelFactory()
}

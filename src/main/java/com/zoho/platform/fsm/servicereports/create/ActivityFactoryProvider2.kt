/*
 * Returns the activity's default view model factory whenever invoked, so the factory is looked up
 * only when a view model is requested.
 */
package com.zoho.platform.fsm.servicereports.create

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProvider2(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

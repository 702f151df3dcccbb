/*
 * Hands back the activity's default view model factory on each invoke, reading it at call time
 * rather than at construction.
 */
package com.zoho.platform.fsm.servicereports.create

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

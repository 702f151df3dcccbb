/*
 * Holds the app data provider, fragment manager and lifecycle that screen components such as
 * ScreenComponentState share.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.zoho.desk.platform.sdk.provider.AppDataProvider

abstract class ComponentBase(
    open val appDataProvider: AppDataProvider,
    open val fragmentManager: FragmentManager?,
    open val lifecycleOwner: Lifecycle?
)

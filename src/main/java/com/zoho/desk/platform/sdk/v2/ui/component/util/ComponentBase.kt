package com.zoho.desk.platform.sdk.v2.ui.component.util

import androidx.fragment.app.FragmentManager as k0_2
import androidx.lifecycle.Lifecycle as d0_2
import com.zoho.desk.platform.sdk.provider.AppDataProvider

/**
 * Dependencies shared by UI components. The fragment manager and lifecycle owner may be null.
 */
abstract class ComponentBase(
    open val appDataProvider: AppDataProvider,
    open val fragmentManager: k0_2?,
    open val lifecycleOwner: d0_2?
)

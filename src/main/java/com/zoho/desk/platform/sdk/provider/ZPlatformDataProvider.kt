/*
 * Combines UI data and binder provision, and defaults to DefaultActionListener for actions.
 */
package com.zoho.desk.platform.sdk.provider

import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener

interface ZPlatformDataProvider : ZPUIDataProvider, ZPBinderProvider {
    fun prepareActionListener(): ZPlatformOnActionListener = DefaultActionListener()
}

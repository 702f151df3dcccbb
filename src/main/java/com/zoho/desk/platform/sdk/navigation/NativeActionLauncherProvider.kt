/*
 * Function object that builds a new NativeActionLauncher from the navigator's appId on every call.
 */
package com.zoho.desk.platform.sdk.navigation

class NativeActionLauncherProvider(private val provider: ScreenNavigator) : () -> NativeActionLauncher {

    override fun invoke(): NativeActionLauncher {

        return NativeActionLauncher(provider.appId)
    }
}

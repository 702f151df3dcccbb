/*
 * Adapts a ScreenNavigator into a function from screen name and optional bundle to the fragment
 * openScreen returns, possibly null.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator

class BuildChildFragmentReference(private val navigator: ScreenNavigator) : (String, Bundle?) -> DrawerNavFragment? {

    override fun invoke(screen: String, bundle: Bundle?): DrawerNavFragment? {
        return navigator.openScreen(screen, bundle)
    }
}

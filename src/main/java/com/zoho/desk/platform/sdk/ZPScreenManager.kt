package com.zoho.desk.platform.sdk

import android.content.Context
import android.os.Bundle

/**
 * Adds full screen launching to the headless contract, with optional screen id and arguments.
 */
internal interface ZPScreenManager: ZPHeadlessManager {
    fun launchScreen(context: Context, screenId:String? = null, bundle: Bundle? = null)
}

/*
 * Turns screen requests for one app id into Android calls. A full screen becomes a
 * ZPlatformMainActivity intent, a segment becomes a PlatformScreenFragment whose arguments carry
 * the app id, screen uid, segment type name and item key, and results go through the fragment
 * manager.
 */
package com.zoho.desk.platform.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment

/**
 * The screen manager of one app id: starts ZPlatformMainActivity on a screen, adds a headless
 * segment fragment to the app's container, and hands activity results to the screens.
 */
internal class ModulesListAdapter(
    private val sdk: ZPlatformSDK,
    private val appDataProvider: AppDataProvider
) : ZPScreenManager {

    override fun launchScreen(context: Context, screenId: String?, bundle: Bundle?) {
        val intent = Intent(context, ZPlatformMainActivity::class.java)
        // The caller's extras go in first, so the app id and screen uid put after them win over
        // keys of the same name.
        bundle?.let { intent.putExtras(it) }
        intent.putExtra("Z_PLATFORM_APP_ID", appDataProvider.appId)
        intent.putExtra("Z_PLATFORM_SCREEN_R_UID", screenId)
        // A launch from a non-activity context, such as the application, needs a new task or
        // Android refuses it.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun prepareHeadless(
        screenId: String,
        segmentType: ZPlatformUIProtoConstants.ZPSegmentType,
        tag: String?,
        bundle: Bundle?
    ): PlatformScreenFragment {
        val fragment = PlatformScreenFragment().apply {
            arguments = Bundle().apply {
                putString("Z_PLATFORM_APP_ID", appDataProvider.appId)
                putString("Z_PLATFORM_SCREEN_R_UID", screenId)
                // Stored as the constant's name, e.g. keyboardAccessoryView, so the reader must
                // map the string back by name.
                putString("Z_PLATFORM_SCREEN_SEGMENT_TYPE", segmentType.name)
                putString("Z_PLATFORM_ITEM_KEY", tag)
                putBundle("Z_PLATFORM_ARGUMENTS", bundle)
            }
        }
        val containerViewId = appDataProvider.containerViewId
        // With no fragment manager nothing is committed, yet the fragment is still returned.
        appDataProvider.fragmentManager?.beginTransaction()?.let {
            // With a container id the fragment replaces what that container shows; without one it
            // is added by tag with no view container.
            if (containerViewId != null) it.replace(containerViewId, fragment, tag) else it.add(fragment, tag)
            it.commit()
        }
        return fragment
    }

    override fun setResult(key: String?, bundle: Bundle?) {
        // Both key and bundle must be set; the result reaches a listener registered under that key
        // on the same fragment manager.
        if (key != null && bundle != null) appDataProvider.fragmentManager?.setFragmentResult(key, bundle)
    }
}

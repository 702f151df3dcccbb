/*
 * Declares optional screen hooks beyond ZPBaseBinder: lifecycle callbacks that do nothing by
 * default, and bind methods that each take a list of view data and return a list. Every default
 * bind ignores its arguments and returns null.
 */
package com.zoho.desk.platform.binder.core

import android.content.res.Configuration
import android.os.Bundle
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.util.ZPBaseBinder
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.util.ArrayList

interface ZPlatformBaseDataBridge : ZPBaseBinder {
    fun onConfigurationChanged(newConfig: Configuration) {}
    fun bindTopNavigation(items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData>?{return null}
    fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData>?{return null}
    fun bindSearch(items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData>?{return null}
    /**
     * Unlike the navigation and search binds, this one also receives the content pattern data that
     * the items belong to.
     */
    fun bindItems(data: ZPlatformContentPatternData,items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData>?{return null}
    /**
     * Also receives the UI state type, so an override can choose error items for each state.
     */
    fun bindDataError(
        uiStateType: ZPUIStateType,
        items: ArrayList<ZPlatformViewData>,
    ): ArrayList<ZPlatformViewData>? {
        return null
    }
    fun onResume() {}
    fun onPause() {}
    fun resumeFromBackStack() {}
    fun onSaveInstanceState(outState: Bundle) {}
}

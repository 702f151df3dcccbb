/*
 * Maps UI state types to screen feedback. The three error-like states hide the progress bar and
 * show the matching state screen, load shows the default loader, and all other states do nothing.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class UiStateHandler(private val screenFragment: ClassicScreenFragment) :
    (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {
    override fun invoke(type: ZPlatformUIProtoConstants.ZPUIStateType) {
        when (type) {
            ZPlatformUIProtoConstants.ZPUIStateType.noData,
            ZPlatformUIProtoConstants.ZPUIStateType.networkError,
            ZPlatformUIProtoConstants.ZPUIStateType.dataError -> {
                // If there is no progress bar, the hide step is skipped.
                screenFragment.loadingProgressBar?.hide()
                screenFragment.showStateScreen(type, true, null)
            }

            ZPlatformUIProtoConstants.ZPUIStateType.load -> screenFragment.showLoader(null)
            else -> Unit
        }
    }
}

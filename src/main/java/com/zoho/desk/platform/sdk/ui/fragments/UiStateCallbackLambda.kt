/*
 * Unpacks a triple of state type, flag and optional string into the fragment's applyUiState call.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class UiStateCallbackLambda(
    private val fragment: ClassicScreenFragment
) : (Triple<ZPlatformUIProtoConstants.ZPUIStateType, Boolean, String?>) -> Unit {
    override fun invoke(it: Triple<ZPlatformUIProtoConstants.ZPUIStateType, Boolean, String?>) {
        fragment.applyUiState(it.first, it.second, it.third)
    }
}

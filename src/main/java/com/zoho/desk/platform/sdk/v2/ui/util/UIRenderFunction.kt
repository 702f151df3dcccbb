/*
 * Answers render lookups for a ScreenFragment. A set renderName yields a fixed Render; otherwise
 * the fragment's ScreenViewModel renders the instance. The view model must be a ScreenViewModel,
 * or the cast throws.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel

class UIRenderFunction(
    private val fragment: ScreenFragment,
    private val renderName: String?
) : Function1<ZPRenderUIType, Any> {

    override fun invoke(uiInstance: ZPRenderUIType): Any {

        return if (renderName != null) {
            ZPRender.Render(renderName)
        } else {
            (fragment.screenViewModel.value as ScreenViewModel).render(uiInstance)
        }
    }
}

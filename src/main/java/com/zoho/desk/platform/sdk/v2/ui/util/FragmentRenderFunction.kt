/*
 * Gives a PlatformScreenFragment a render callback of type Function1<ZPRenderUIType, Any>. The
 * fragment's viewModel is read inside invoke, at call time, not when the object is built.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel

class FragmentRenderFunction(
    private val fragment: PlatformScreenFragment,
    private val renderName: String?
) : Function1<ZPRenderUIType, Any> {

    /**
     * As in UIRenderFunction, a non-null renderName always yields a named Render. Otherwise
     * PlatformScreenViewModel renders uiInstance.
     */
    override fun invoke(uiInstance: ZPRenderUIType): Any {
        // renderName is fixed when the object is built, so while it is non-null every uiInstance
        // gets the same Render.
        return if (renderName != null) {
            ZPRender.Render(renderName)

        } else {
            fragment.viewModel.render(uiInstance)
        }
    }
}

package com.zoho.desk.platform.binder.core.util

/**
 * Render hook that returns ZPRender.Default for every UI type unless it is overridden.
 */
interface ZPRendering {

    fun render(type:ZPRenderUIType):ZPRender{
        return ZPRender.Default
    }
}

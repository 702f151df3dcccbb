package com.zoho.desk.platform.binder.core.util

/**
 * Result of a render query: either the default layout or a named pattern key.
 */
sealed class ZPRender{
    object Default:ZPRender()
    data class Render(val patternKey:String):ZPRender()
}

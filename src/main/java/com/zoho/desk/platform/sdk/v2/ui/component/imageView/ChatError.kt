package com.zoho.desk.platform.sdk.v2.ui.component.imageView

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Whether an image may still be loaded for a view's context (Glide refuses a destroyed activity). */
object ChatError {
    @JvmStatic
    fun isValidContext(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper && current !is Activity) current = current.baseContext
        val activity = current as? Activity ?: return context != null
        return !activity.isFinishing && !activity.isDestroyed
    }
}

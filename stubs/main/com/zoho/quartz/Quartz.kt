// A plain stand-in for the screen-recording SDK's entry point, which no registry serves: it keeps
// the theme that the analytics settings hand it. Recording the screen is a device feature that
// this port does not rebuild.
package com.zoho.quartz

import com.zoho.quartz.ui.theme.QuartzTheme

object Quartz {
    @Volatile
    var theme: QuartzTheme? = null
        private set

    fun setTheme(theme: QuartzTheme) {
        this.theme = theme
    }
}

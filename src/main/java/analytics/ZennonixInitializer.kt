package analytics

import android.app.Application
import app.tracking.Zennonix

/**
 * The application's entry to analytics: once enabled, init starts the analytics modules for the
 * whole application.
 */
object ZennonixInitializer {

    private var enabled = false

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun init(application: Application) {
        if (enabled) {
            Zennonix.initWithApplication(application)
        }
    }
}

package com.zoho.desk.platform.binder.core.action

import android.content.res.Configuration
import android.os.Bundle

/**
 * Sealed class describing lifecycle events ([Start], [Stop], [Pause], [Resume], [SaveInstanceState])
 * and configuration changes ([ConfigurationChanged]).
 */
sealed class ZPSystemActionNotifier {

    /** Start event. */
    object Start : ZPSystemActionNotifier()

    /** Stop event. */
    object Stop : ZPSystemActionNotifier()

    /** Pause event. */
    object Pause : ZPSystemActionNotifier()

    /** Resume event. */
    object Resume : ZPSystemActionNotifier()

    /**
     * Save-instance-state event.
     *
     * @property outState The [Bundle] into which state can be written.
     */
    data class SaveInstanceState(val outState: Bundle) : ZPSystemActionNotifier()

    /**
     * Configuration change event.
     *
     * @property newConfig The updated [Configuration].
     */
    data class ConfigurationChanged(val newConfig: Configuration) : ZPSystemActionNotifier()
}

package com.zoho.desk.asap.common.databinders

/** Callbacks a binder hands to its base when it reports the screen's readiness itself. */
internal object InitCallbacks {
    /** Does nothing: the binder calls the screen's own callback once its data is in. */
    val defaultSuccess: () -> Unit = {}
}

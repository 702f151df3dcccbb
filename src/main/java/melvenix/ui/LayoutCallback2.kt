package melvenix.ui

import androidx.compose.ui.layout.LayoutCoordinates as g0_2

/**
 * Stateless singleton, so the same instance serves every call.
 */
private object LayoutCallback2 : Function1<g0_2, Unit> {
    override fun invoke(p0: g0_2) {
        // No implementation needed for this layout callback
    }
}

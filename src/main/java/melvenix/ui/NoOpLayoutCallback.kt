package melvenix.ui

import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Stateless singleton, so the same instance serves every call.
 */
private object NoOpLayoutCallback : Function1<LayoutCoordinates, Unit> {
    override fun invoke(p0: LayoutCoordinates) {
        // No implementation needed for this layout callback
    }
}

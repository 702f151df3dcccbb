/*
 * Placement lambda that puts the captured placeable at the origin of its parent.
 */
package melvenix.ui

import androidx.compose.ui.layout.Placeable

private class PlaceChildrenAction(private val placeable: Placeable) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) =
        scope.run { placeable.place(0, 0) }
}

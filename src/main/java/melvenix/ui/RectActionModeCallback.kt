/*
 * Floating action mode callback that positions the menu at a fixed rectangle and handles no item
 * clicks itself.
 */
package melvenix.ui

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class RectActionModeCallback(val positionRect: Rect) : ActionMode.Callback2() {
  override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
    // Every item falls to else, so clicks are reported as unhandled.
    when (item.itemId) {
      else -> return false
    }
  }

  /**
   * Returning true lets the action mode start, even though this callback adds no menu items.
   */
  override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

  override fun onDestroyActionMode(mode: ActionMode) = Unit

  override fun onGetContentRect(mode: ActionMode?, view: View, outRect: Rect?) {
    // Super fills outRect first, then the set call below overwrites it with positionRect, so the
    // fixed rectangle wins; a null outRect is left untouched.
    super.onGetContentRect(mode, view, outRect)
    outRect?.set(positionRect)
  }

  override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = true
}

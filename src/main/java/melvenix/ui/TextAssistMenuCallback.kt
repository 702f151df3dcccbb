/*
 * Wraps the system text selection menu callback, passing every action mode event through unchanged
 * except preparation, which also strips the text assist item. Calls reach the wrapped callback in
 * the order the action mode makes them.
 */
package melvenix.ui

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

private class TextAssistMenuCallback(private val systemContextMenu: ActionMode.Callback2) : ActionMode.Callback2() {
  // Id of the system text assist item, removed from the menu before it is shown
  companion object{
    val textAssistItemId: Int = android.R.id.textAssist
  }

  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
    systemContextMenu.onActionItemClicked(mode, item)

  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
    systemContextMenu.onCreateActionMode(mode, menu)

  override fun onDestroyActionMode(mode: ActionMode?) {
    systemContextMenu.onDestroyActionMode(mode)
  }

  override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
    systemContextMenu.onGetContentRect(mode, view, outRect)
  }

  /**
   * Returns the wrapped callback's result, so removal does not change whether the menu updates.
   */
  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
    systemContextMenu.onPrepareActionMode(mode, menu).also {
      // Runs after the wrapped callback has prepared the menu, so a text assist item it adds is
      // still removed.
      menu?.removeItem(textAssistItemId)
    }
}

/*
 * Action-mode callback for text selection that keeps the menu as built, except that when the
 * shared SDK configuration disables paste or copy it removes the matching system items each time
 * the menu is prepared. Item clicks are always reported as unhandled, so this callback never acts
 * on a selection itself.
 */
package attachment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.compose.runtime.internal.StabilityInferred;

import app.core2.ZohoIMSDK;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ChatActionModeCallback implements android.view.ActionMode.Callback {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public boolean onActionItemClicked(@Nullable ActionMode mode, @Nullable MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(@Nullable ActionMode mode, @Nullable Menu menu) {
        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public void onDestroyActionMode(@Nullable ActionMode mode) {
    }

    @Override
    public boolean onPrepareActionMode(@Nullable ActionMode mode, @Nullable Menu menu) {
        //Disable long press items based on flag value
        if (ZohoIMSDK.Companion.getInstance().getImsdkConfiguration().isPasteDisabled()) {
            if (menu != null) {
                menu.removeItem(android.R.id.paste);
            }

            if (menu != null) {
                menu.removeItem(android.R.id.pasteAsPlainText);
            }
        }

        // Cut and share are removed together with copy, so the selected text cannot leave the
        // field by any of the three.
        if (ZohoIMSDK.Companion.getInstance().getImsdkConfiguration().isCopyDisabled()) {
            if (menu != null) {
                menu.removeItem(android.R.id.copy);
            }

            if (menu != null) {
                menu.removeItem(android.R.id.cut);
            }

            if (menu != null) {
                menu.removeItem(android.R.id.shareText);
            }
        }
        // True tells the framework the menu may have changed and must be refreshed.
        return true;
    }

}

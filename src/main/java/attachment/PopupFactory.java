/*
 * Builds message popups in two steps: inflate a content view for a fragment, then wrap that view
 * in a PopupWindow for one IMMessage.
 */
package attachment;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import im.model.IMMessage;

import org.jetbrains.annotations.NotNull;

public interface PopupFactory {

    @NotNull
    View inflateView(@NotNull Fragment fragment);

    @NotNull
    PopupWindow createPopup(@NotNull View popupView, @NotNull IMMessage message);
}

/*
 * Abstracts how messages reach the user: short toast and snackbar texts, an alert with optional
 * message, button label and click listeners, and a confirm dialog whose message and both listeners
 * are required.
 */
package attachment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DialogHost {

    void showToast(@NotNull String message);

    void showSnackbar(@NotNull String message);

    void showAlertDialog(@NotNull String title, @Nullable String message, @Nullable String positiveText, @Nullable android.view.View.OnClickListener positiveListener, @Nullable android.view.View.OnClickListener negativeListener);

    void showConfirmDialog(@NotNull String message, @NotNull android.view.View.OnClickListener positiveListener, @NotNull android.view.View.OnClickListener negativeListener);

}

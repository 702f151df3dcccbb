package browseractions;

import android.app.PendingIntent;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Represents a row in the Browser Actions context menu.
 */
@Deprecated
public class BrowserActionItem {
    /**
     * Only action is nullable. It is null just for items built with a Runnable.
     */
    public final String title;
    @Nullable
    public final PendingIntent action;
    /**
     * Zero means no drawable. The adapter then falls back to iconUri and otherwise hides the icon.
     */
    @DrawableRes
    public int iconId;
    @Nullable
    public Uri iconUri;
    @Nullable
    public Runnable callback;

    /**
     * Creates a {@link BrowserActionItem} with a local drawable id
     * specified by {@code iconId} as icon at start of the row.
     *
     * @param title    title of the row (see {@link #getTitle()}).
     * @param action   action to trigger when the row is selected (see {@link #getAction()}).
     * @param iconId   a drawable resource id to be shown at the start of the UI
     *                 (see {@link #getIconId()}).
     */
    public BrowserActionItem(@NonNull String title, @NonNull PendingIntent action,
                             @DrawableRes int iconId) {
        this.title = title;
        this.action = action;
        this.iconId = iconId;
    }

    /**
     * Creates a {@link BrowserActionItem} with a {@link Uri} pointing to the icon at start of the
     * row.
     *
     * @param title   title of the row (see {@link #getTitle()}).
     * @param action  action to trigger when the row is selected (see {@link #getAction()}).
     * @param uri     URI to load the icon for this entry from (see {@link #getIconUri()}).
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public BrowserActionItem(@NonNull String title, @NonNull PendingIntent action,
                             @NonNull Uri uri) {
        this.title = title;
        this.action = action;
        // iconId stays 0 here, which makes the adapter load the icon from this URI.
        this.iconUri = uri;
    }

    /**
     * Creates a {@link BrowserActionItem} with a {@link Runnable} to execute when the
     * row is selected.
     *
     * @param title    title of the row (see {@link #getTitle()}).
     * @param callback {@link Runnable} to run when the row is selected
     *                 (see {@link #getCallback()}).
     */
    public BrowserActionItem(@NonNull String title, @NonNull Runnable callback) {
        this.title = title;
        // With a null action, getAction throws, so callers must use getCallback for these items.
        this.action = null;
        this.callback = callback;
    }

    /**
     * Creates a {@link BrowserActionItem} to be shown in the Browser Action context menu.
     *
     * @param title title of the row (see {@link #getTitle()}.
     * @param action action to trigger when the row is selected (see {@link #getAction()}).
     */
    public BrowserActionItem(@NonNull String title, @NonNull PendingIntent action) {
        // iconId 0 gives a row with no icon unless iconUri is set later.
        this(title, action, 0);
    }

    @NonNull
    public PendingIntent getAction() {
        // Throws for items built with a Runnable instead of returning null.
        if (action == null)
        {
            throw new IllegalStateException(
                    "Can't call getAction on BrowserActionItem with null action.");
        }
        return action;
    }

    /**
     * Returns the icon resource id to be shown at the start of the UI.
     */
    public int getIconId() {
        return iconId;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public Uri getIconUri() {
        return iconUri;
    }

    /**
     * Returns the {@link Runnable} to run when the item is activated.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    public Runnable getCallback() {
        return callback;
    }

    /**
     * Returns the title of the row.
     */
    @NonNull
    public String getTitle() {
        return title;
    }
}

/*
 * Converts between Compose clipboard entries and text. hasText checks the clip description for any
 * text MIME type. getClipText and getPlainText read only the first clip item's text, as an
 * AnnotatedString or a String. toClipData wraps an AnnotatedString in a plain-text ClipEntry.
 * Every method is static, so the INSTANCE singleton carries no state.
 */
package app.clipboard;

import android.content.ClipData;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.platform.ClipEntry;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A helper for handling clipboard data.
 */
@StabilityInferred(parameters = 1)
public final class ClipboardHelper {
    public static final int $stable = 0;
    @NotNull
    public static final ClipboardHelper INSTANCE = new ClipboardHelper();

    @JvmStatic
    public static final boolean hasText(@Nullable ClipEntry clipEntry) {
        if (clipEntry == null) {
            return false;
        }
        // The wildcard matches any text subtype, such as text/plain or text/html; a null entry has
        // already returned false above.
        return clipEntry.getClipData().getDescription().hasMimeType("text/*");
    }

    @JvmStatic
    @Nullable
    public static final AnnotatedString getClipText(@NotNull ClipEntry clipEntry) {
        // Only the first item is consulted; a missing item or one without text yields null rather
        // than an empty string.
        ClipData.Item itemAt = clipEntry.getClipData().getItemAt(0);
        if (itemAt != null) {
            CharSequence text = itemAt.getText();
            if (text != null) {
                return ClipTextUtils.toAnnotatedString(text);
            }
        }
        return null;
    }

    @JvmStatic
    @Nullable
    public static final String getPlainText(@NotNull ClipEntry clipEntry) {
        ClipData.Item itemAt = clipEntry.getClipData().getItemAt(0);
        if (itemAt != null) {
            CharSequence text = itemAt.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    @JvmStatic
    @Nullable
    public static final ClipEntry toClipData(@Nullable AnnotatedString textValue) {
        if (textValue == null) {
            return null;
        }
        // The label "plain text" is only the clip's description label; the styled text is
        // flattened to a CharSequence by ClipTextUtils.
        return new ClipEntry(ClipData.newPlainText("plain text", ClipTextUtils.toCharSequence(textValue)));
    }
}

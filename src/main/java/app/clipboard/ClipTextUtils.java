package app.clipboard;

import androidx.compose.ui.text.AnnotatedString;

/** Converts clipboard text to and from the editor's AnnotatedString (ClipboardHelper). */
public final class ClipTextUtils {
    private ClipTextUtils() {
    }

    public static AnnotatedString toAnnotatedString(CharSequence text) {
        return new AnnotatedString(text.toString(), java.util.Collections.emptyList(), java.util.Collections.emptyList());
    }

    public static CharSequence toCharSequence(AnnotatedString text) {
        return text.getText();
    }
}

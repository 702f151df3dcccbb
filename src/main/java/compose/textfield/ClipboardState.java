/*
 * Caches two clipboard flags, whether any primary clip exists and whether it holds text, both read
 * from the object returned by clipboardManager.a(). The getters report only what the last
 * updateClipState call stored, and both stay false until the first call. updateClipState has a
 * coroutine-style signature but finishes without suspending and returns Unit.INSTANCE.
 */
package compose.textfield;

import android.content.ClipDescription;

import androidx.compose.ui.platform.i1_2;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ClipboardState {
    public static final int STABLE = 8;
    @NonNull
    public final i1_2 clipboardManager;
    public boolean hasPrimaryClip;

    public final boolean getHasPrimaryClip() {
        return this.hasPrimaryClip;
    }

    public final boolean getHasTextClip() {
        return this.hasTextClip;
    }

    public ClipboardState(@NonNull i1_2 clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    public boolean hasTextClip;

    @Nullable
    public final Object updateClipState(@NonNull Continuation<? super Unit> $completion) {
        boolean hasText;
        // The assignment inside the condition stores the primary-clip flag and branches on it, so
        // no clip means no text clip.
        if (this.hasPrimaryClip = this.clipboardManager.a().hasPrimaryClip()) {
            // Only a clip holding text counts as text
            ClipDescription desc = this.clipboardManager.a().getPrimaryClipDescription();
            hasText = desc != null && desc.hasMimeType("text/*");
        } else {
            hasText = false;
        }
        this.hasTextClip = hasText;
        return Unit.INSTANCE;
    }
}

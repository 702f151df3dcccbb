/*
 * Static helpers for text field selection. One pair converts a packed long range through
 * PackedRange and PackedRanges, and createToolbarAction wraps a toolbar action so it runs and then
 * completes through the CornerRadiusFallbackUpdate.
 */
package compose.textfield;

import kotlin.Unit;

import functions.ActionCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ranges.PackedRange;
import ranges.PackedRanges;

public final class TextFieldSelectionUtils {

    @NonNull
    public static final String TAG = "TextFieldSelectionState";

    public static final boolean ENABLED = false;

    public static final long toOffsetRange(long $this$toOffsetRange) {
        // Reads the start and end out of the packed value and packs them again with
        // PackedRanges.of.
        return PackedRanges.of(PackedRange.start($this$toOffsetRange), PackedRange.end($this$toOffsetRange));
    }

    public static final long toTextRange(long offset) {
        return toOffsetRange(offset);
    }

    // Returns no action when the item is disabled
    @Nullable
    public static final ActionCallback<Unit> createToolbarAction(
            @NonNull final CornerRadiusFallbackUpdate $this$createToolbarAction,
            boolean enabled,
            @NonNull final AssetsViewModel focusManager,
            @NonNull final ActionCallback<Unit> onAction
    ) {
        // When enabled, the returned callback runs onAction first and only then calls
        // completeAction with focusManager, so completion always follows the action.
        return !enabled ? null : new ActionCallback<Unit>() {
            @Override
            public Object invoke() {
                runAction();
                return Unit.INSTANCE;
            }

            private void runAction() {
                onAction.invoke();
                $this$createToolbarAction.completeAction(focusManager);
            }
        };
    }

    public static final void showToolbar(ActionCallback onAction) {
        hideToolbar(onAction);
    }

    public static final void hideToolbar(ActionCallback<String> message) {
    }
}

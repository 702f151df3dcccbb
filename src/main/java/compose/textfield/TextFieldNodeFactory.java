/*
 * Builds a TextFieldNode: when h3_2.d(0, 1, null) returns true it builds a TextFieldNodeImpl from
 * the four arguments, and otherwise an anonymous node whose updateSelection is empty.
 */
package compose.textfield;

import android.annotation.SuppressLint;

import androidx.compose.foundation.h3_2;
import androidx.compose.foundation.text.input.internal.p5_2;
import androidx.compose.foundation.text.input.internal.v5_2;

import androidx.annotation.NonNull;

public final class TextFieldNodeFactory {
    @SuppressLint({"ModifierFactoryExtensionFunction", "ModifierFactoryReturnType"})
    @NonNull
    public static final TextFieldNode createNode(
            @NonNull v5_2 serviceLineItems,
            @NonNull CornerRadiusFallbackUpdate partLineItems,
            @NonNull p5_2 updatePartLineItemQuantity,
            boolean isPartRemoveMode
    ) {
        // The arguments reach TextFieldNodeImpl in the order they arrive, so the v5_2,
        // CornerRadiusFallbackUpdate, p5_2 and boolean keep their positions.
        if (h3_2.d(0, 1, null))
            return new TextFieldNodeImpl(serviceLineItems, partLineItems, updatePartLineItemQuantity, isPartRemoveMode);

        // Otherwise a node that ignores selection updates
        return new TextFieldNode() {
            @Override
            public void updateSelection(
                    v5_2 partLineItems,
                    CornerRadiusFallbackUpdate updatePartLineItemQuantity,
                    p5_2 isPartRemoveMode,
                    boolean serviceLineItems
            ) {
            }
        };
    }
}

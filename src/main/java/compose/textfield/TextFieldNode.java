/*
 * Base node that draws nothing, because onDraw, onDrawContent and n0 have empty bodies. Subclasses
 * supply only updateSelection, which takes a v5_2, a CornerRadiusFallbackUpdate, a p5_2 and a
 * boolean.
 */
package compose.textfield;

import androidx.compose.foundation.text.input.internal.p5_2;
import androidx.compose.foundation.text.input.internal.v5_2;
import androidx.compose.ui.layout.g0_2;
import androidx.compose.ui.layout.p1_2;

import androidx.annotation.NonNull;

import androidx.compose.runtime.internal.StabilityInferred;

import nodes.BaseNode;
import nodes.ContentDrawNode;
import nodes.DrawNode;

import drawing.DrawReceiver;

import canvas.ContentDrawReceiver;

@StabilityInferred(parameters = 1)
public abstract class TextFieldNode extends BaseNode implements p1_2, ContentDrawNode, DrawNode {
    public static final int STABLE = 0;

    /**
     * The body is empty, so this node adds no drawing of its own.
     */
    @Override
    public void onDraw(@NonNull DrawReceiver $this$onDraw) {
    }

    @Override
    public void onDrawContent(@NonNull ContentDrawReceiver $this$onDrawContent) {
    }

    @Override
    public void n0(@NonNull g0_2 coordinates) {
    }

    /**
     * The anonymous subclass in TextFieldNodeFactory ignores all four arguments.
     */
    public abstract void updateSelection(
            @NonNull v5_2 partLineItems,
            @NonNull CornerRadiusFallbackUpdate updatePartLineItemQuantity,
            @NonNull p5_2 isPartRemoveMode,
            boolean serviceLineItems
    );
}

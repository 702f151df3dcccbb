/*
 * Maps state codes to theme attributes: STATE_CRITICAL, STATE_POSITIVE and STATE_WARNING are 0, 1
 * and 2, the row indices into STATE_ATTRS.
 */
package attachment;

import androidx.compose.runtime.internal.StabilityInferred;

import com.zoho.im.sdk.R;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class StateColors {

    public static final int STATE_ATTR_LIMIT = 8;

    public static final int STATE_CRITICAL = 0x0;

    public static final int STATE_POSITIVE = 0x1;

    public static final int STATE_WARNING = 0x2;

    @NotNull
    public static final StateColors INSTANCE = new StateColors();

    /**
     * Each row is a one-element attribute array; the row order must stay critical, positive,
     * warning to match the codes above.
     */
    @NotNull
    public static final int[][] STATE_ATTRS = {
        new int[]{R.attr.im_state_critical},
        new int[]{R.attr.im_state_positive},
        new int[]{R.attr.im_state_warning}
    };

    @NotNull
    public final int[][] getStateAttrs() {
        return STATE_ATTRS;
    }

}

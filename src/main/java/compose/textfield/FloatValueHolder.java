/*
 * Holds one float that uses NaN to mean no value, set by setValue and reset by clear.
 */
package compose.textfield;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class FloatValueHolder {
    public static final int STABLE = 8;
    /**
     * Test for the empty state with Float.isNaN, since NaN never equals itself.
     */
    public float value = Float.NaN;

    public final float getValue() {
        return this.value;
    }

    public final void clear() {
        this.value = Float.NaN;
    }

    public final void setValue(float value) {
        this.value = value;
    }
}

/*
 * A Fragment with no behavior of its own; it only carries Compose stability markers.
 */
package ui.fragment;

import androidx.fragment.app.Fragment;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
        parameters = 0
)
public final class ComposeHostFragment extends Fragment {
    public static final int stable = 0;
}

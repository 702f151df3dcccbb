/*
 * Declares an abstract Fragment base whose subclasses must accept a non-null title through
 * setTitle.
 */
package app.chat.ui;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public abstract class TitledFragment extends Fragment {
    public abstract void setTitle(@NonNull CharSequence title);
}

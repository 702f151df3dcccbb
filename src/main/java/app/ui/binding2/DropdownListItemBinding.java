/*
 * Wraps the dropdown_list_item layout, whose root is itself a CheckedTextView, so the binding has
 * no children to look up. inflate creates the view and hands it to bind, which only checks it and
 * casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DropdownListItemBinding implements ViewBinding {
    @NonNull
    public final CheckedTextView rootView;

    @NonNull
    public final CheckedTextView text;

    public DropdownListItemBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dropdown_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownListItemBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException naming rootView, before any cast is
        // tried.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text and the root are the same object, so a change made through either field shows in
        // the other. A root of any other class makes this cast throw ClassCastException.
        CheckedTextView text = (CheckedTextView) rootView;

        return new DropdownListItemBinding((CheckedTextView) rootView, text);
    }
}

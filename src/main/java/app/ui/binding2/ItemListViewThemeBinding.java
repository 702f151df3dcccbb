/*
 * Gives typed access to the views of one theme list item and its LinearLayout root. inflate builds
 * the item layout and hands its root to bind, which looks up theme_lay, theme_name, theme_radio
 * and top_lay in that order. If any of them is absent, bind throws and names the first ID it could
 * not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemListViewThemeBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final RelativeLayout themeLay;

    @NonNull public final TextView themeName;

    @NonNull public final RadioButton themeRadio;

    @NonNull public final RelativeLayout topLay;

    /**
     * Stores the given views as they are; callers using the constructor directly skip the
     * existence checks that bind performs.
     */
    public ItemListViewThemeBinding(@NonNull LinearLayout linearLayout,
        @NonNull RelativeLayout themeLay, @NonNull TextView themeName,
        @NonNull RadioButton themeRadio, @NonNull RelativeLayout topLay) {
        this.rootView = linearLayout;
        this.themeLay = themeLay;
        this.themeName = themeName;
        this.themeRadio = themeRadio;
        this.topLay = topLay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListViewThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListViewThemeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the item root, not the parent, is returned; when attachToParent
        // is true the root is added explicitly, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_list_view_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListViewThemeBinding bind(@NonNull View rootView) {
        // Look up each required child view; the first missing one is reported by its resource name.
        int id;
        // Each break leaves id at the lookup that failed; for example, if only theme_radio is
        // missing, the first two lookups pass and the error names theme_radio.
        missingId: {
            id = R.id.theme_lay;
            RelativeLayout themeLay = ViewBindings.findChildViewById(rootView, id);
            if (themeLay == null) {
                break missingId;
            }

            id = R.id.theme_name;
            TextView themeName = ViewBindings.findChildViewById(rootView, id);
            if (themeName == null) {
                break missingId;
            }

            id = R.id.theme_radio;
            RadioButton themeRadio = ViewBindings.findChildViewById(rootView, id);
            if (themeRadio == null) {
                break missingId;
            }

            id = R.id.top_lay;
            RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
            if (topLay == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a root of another type throws
            // ClassCastException after all four lookups succeed.
            return new ItemListViewThemeBinding((LinearLayout) rootView, themeLay, themeName,
                themeRadio, topLay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

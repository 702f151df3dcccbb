/*
 * Wraps an inflated search layout: a root LinearLayout holding a clear button, a list, a text
 * field, two icons and a container. The static inflate methods build the view tree from
 * R.layout.view_search_notification and pass it to bind. bind looks up each required child by id
 * and either returns a binding that holds all of them or throws, naming the first id it could not
 * find. Callers read the public fields after that, and nothing here changes them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchNotificationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView clearSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextInputEditText searchField;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final LinearLayout searchLay;

    @NonNull
    public final RelativeLayout searchSmallIcon;

    public SearchNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearSearch,
            @NonNull RecyclerView recyclerView, @NonNull TextInputEditText searchField,
            @NonNull ImageView searchIcon, @NonNull LinearLayout searchLay,
            @NonNull RelativeLayout searchSmallIcon) {
        this.root = rootView;
        this.clearSearch = clearSearch;
        this.recyclerView = recyclerView;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.searchLay = searchLay;
        this.searchSmallIcon = searchSmallIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater cannot build layout params for the root, so the root's
        // layout attributes from XML are not applied until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false, so parent only supplies layout params, and the view is
        // attached by hand below. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_search_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so the checks in bind apply to every binding created.
        return bind(root);
    }

    @NonNull
    public static SearchNotificationBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id, which is reported below.
        int id;
        // The labelled block lets any failed lookup jump past the return while id still holds the
        // id that failed. Lookups run in field order, so if both clearSearch and search_field are
        // absent, clearSearch is the one reported.
        missingId: {
            id = R.id.clearSearch;
            ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
            if (clearSearch == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_field;
            TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.id.search_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.search_lay;
            LinearLayout searchLay = ViewBindings.findChildViewById(rootView, id);
            if (searchLay == null) {
                break missingId;
            }

            id = R.id.search_small_icon;
            RelativeLayout searchSmallIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchSmallIcon == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new SearchNotificationBinding((LinearLayout) rootView, clearSearch, recyclerView, searchField,
                    searchIcon, searchLay, searchSmallIcon);
        }
        // This is reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

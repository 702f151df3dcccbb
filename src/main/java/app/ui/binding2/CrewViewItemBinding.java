/*
 * Gives typed access to the sa_crew_view_item layout: a RelativeLayout root with a header
 * LinearLayout, two TextViews and a RecyclerView. inflate builds the tree and passes it to bind.
 * bind finds the four children by id in a set order and constructs the binding only when none is
 * missing; otherwise it throws with the first missing id's name. Nothing here configures the
 * RecyclerView: it is handed back exactly as inflated.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CrewViewItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final LinearLayout header;

    @androidx.annotation.NonNull
    public final TextView typeHeader;

    @androidx.annotation.NonNull
    public final TextView typeName;

    /**
     * Only the RecyclerView reference is held; no adapter or layout manager is set in this class.
     */
    @androidx.annotation.NonNull
    public final RecyclerView usersList;

    public CrewViewItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
        @androidx.annotation.NonNull LinearLayout header,
        @androidx.annotation.NonNull TextView typeHeader, @androidx.annotation.NonNull TextView typeName,
        @androidx.annotation.NonNull RecyclerView usersList) {
        this.root = rootView;
        this.header = header;
        this.typeHeader = typeHeader;
        this.typeName = typeName;
        this.usersList = usersList;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static CrewViewItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Lookup order is header, type_header, type_name, users_list. A break leaves id at the
        // failing entry, so with header present and type_header absent the error names type_header
        // and the last two are not searched.
        missingId: {
            id = R.id.header;
            LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.type_header;
            TextView typeHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (typeHeader == null) {
                break missingId;
            }

            id = R.id.type_name;
            TextView typeName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (typeName == null) {
                break missingId;
            }

            id = R.id.users_list;
            RecyclerView usersList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (usersList == null) {
                break missingId;
            }

            // The root cast requires a RelativeLayout; another root type throws ClassCastException
            // rather than the missing-view error.
            return new CrewViewItemBinding((RelativeLayout) rootView, header, typeHeader, typeName,
                usersList);
        }
        // The numeric id stored at the break is resolved to its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static CrewViewItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CrewViewItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. It is attached only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.sa_crew_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}

package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.sa_crew_view_item. Every field is final and is set only by the
 * constructor.
 */
public final class CrewViewItemBinding implements a_2 {

    @j.o0_2
    public final RelativeLayout root;

    @j.o0_2
    public final LinearLayout header;

    @j.o0_2
    public final TextView typeHeader;

    @j.o0_2
    public final TextView typeName;

    @j.o0_2
    public final RecyclerView usersList;

    public CrewViewItemBinding(@j.o0_2 RelativeLayout rootView,
        @j.o0_2 LinearLayout header,
        @j.o0_2 TextView typeHeader, @j.o0_2 TextView typeName,
        @j.o0_2 RecyclerView usersList) {
        this.root = rootView;
        this.header = header;
        this.typeHeader = typeHeader;
        this.typeName = typeName;
        this.usersList = usersList;
    }

    @Override
    @j.o0_2
    public RelativeLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static CrewViewItemBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Lookups run in field order. The first null ends the block, so only the first missing id
        // is reported and later ones are never checked.
        missingId: {
            id = R.id.header;
            LinearLayout header = (LinearLayout) b_2.a(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.type_header;
            TextView typeHeader = (TextView) b_2.a(rootView, id);
            if (typeHeader == null) {
                break missingId;
            }

            id = R.id.type_name;
            TextView typeName = (TextView) b_2.a(rootView, id);
            if (typeName == null) {
                break missingId;
            }

            id = R.id.users_list;
            RecyclerView usersList = (RecyclerView) b_2.a(rootView, id);
            if (usersList == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new CrewViewItemBinding((RelativeLayout) rootView, header, typeHeader, typeName,
                usersList);
        }
        // Reached only through a break, so id holds the failing id. A missing type_header gives a
        // message ending in "id/type_header".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static CrewViewItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static CrewViewItemBinding inflate(@j.o0_2 LayoutInflater inflater,
        @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the new root instead of parent, and bind needs that
        // root. The optional add is done by hand.
        View root = inflater.inflate(R.layout.sa_crew_view_item, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}

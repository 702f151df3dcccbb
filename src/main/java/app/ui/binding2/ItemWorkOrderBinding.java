/*
 * Binds the item_work_order row layout: inflate creates the row, bind finds four children beneath
 * the root in the order delete_task, edit_task, rowBG, rowFG, and the constructor keeps them with
 * the RelativeLayout root returned by getRoot. The first id not found ends bind with a
 * NullPointerException that names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ItemWorkOrderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final LinearLayout deleteTask;
    @NonNull
    public final LinearLayout editTask;
    @NonNull
    public final LinearLayout rowBG;
    @NonNull
    public final RelativeLayout rowFG;
    public ItemWorkOrderBinding(
        @NonNull RelativeLayout rootView,
        @NonNull LinearLayout deleteTask,
        @NonNull LinearLayout editTask,
        @NonNull LinearLayout rowBG,
        @NonNull RelativeLayout rowFG) {
        this.rootView = rootView;
        this.deleteTask = deleteTask;
        this.editTask = editTask;
        this.rowBG = rowBG;
        this.rowFG = rowFG;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWorkOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot stays false so inflate returns the row itself for bind, while the parent
        // still supplies layout params; attaching, when asked, is done by hand on the next lines.
        View root = inflater.inflate(R.layout.item_work_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWorkOrderBinding bind(@NonNull View rootView) {

        int id;
        // Each path either returns or breaks, so the throw below runs only after a failed lookup.
        missingId: {
            id = R.id.delete_task;
            LinearLayout deleteTask = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deleteTask == null) {
                break missingId;
            }

            id = R.id.edit_task;
            LinearLayout editTask = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (editTask == null) {
                break missingId;
            }

            id = R.id.rowBG;
            LinearLayout rowBG = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowBG == null) {
                break missingId;
            }

            id = R.id.rowFG;
            RelativeLayout rowFG = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowFG == null) {
                break missingId;
            }

            // The root is cast only here, after all four lookups, so a root that is not a
            // RelativeLayout throws ClassCastException even when every child was found.
            return new ItemWorkOrderBinding((RelativeLayout) rootView, deleteTask, editTask,
                rowBG, rowFG);
        }
        // id still holds the lookup that broke out; for example, if rowBG is absent, id is
        // R.id.rowBG and the name ends in id/rowBG.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the task list item, whose root is a RelativeLayout, to typed fields. The inflate methods
 * build the layout and pass its root to bind. bind finds the duration texts and their layout, the
 * menu icon, and the task description and title texts. It hands them to the constructor in the
 * same order it looks them up. A missing child makes bind throw, reporting the id of the first
 * view it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for the task list item layout.
 */
public final class TaskListItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView duration;

    @NonNull
    public final TextView durationHead;

    @NonNull
    public final LinearLayout durationLayout;

    @NonNull
    public final ImageView menu;

    @NonNull
    public final TextView taskDesc;

    @NonNull
    public final TextView taskTitle;

    /**
     * Stores the views exactly as passed, with no runtime null checks. Several parameters are
     * TextViews, so callers must keep this order: duration, durationHead, durationLayout, menu,
     * taskDesc, taskTitle.
     */
    public TaskListItemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView duration, @NonNull TextView durationHead, @NonNull LinearLayout durationLayout,
            @NonNull ImageView menu, @NonNull TextView taskDesc, @NonNull TextView taskTitle) {
        this.rootView = rootView;
        this.duration = duration;
        this.durationHead = durationHead;
        this.durationLayout = durationLayout;
        this.menu = menu;
        this.taskDesc = taskDesc;
        this.taskTitle = taskTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the task item without attaching so that the item root is returned, then adds it to
     * parent only if attachToParent is true. parent must be non-null when attachToParent is true,
     * or addView throws a NullPointerException.
     */
    @NonNull
    public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.task_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskListItemBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // id is assigned before each lookup so a null result leaves it naming that view. For
            // example, if duration and duration_head exist but duration_layout does not, control
            // leaves the block with id equal to R.id.duration_layout.
            id = R.id.duration;
            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, R.id.duration);
            if (duration != null) {
                id = R.id.duration_head;
                TextView durationHead = (TextView) ViewBindings.findChildViewById(rootView, R.id.duration_head);
                if (durationHead != null) {
                    id = R.id.duration_layout;
                    LinearLayout durationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.duration_layout);
                    if (durationLayout != null) {
                        id = R.id.menu;
                        // findChildViewById searches only the views below this item's root, so it
                        // returns this item's menu view even if other layouts use the same id.
                        ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, R.id.menu);
                        if (menu != null) {
                            id = R.id.task_desc;
                            TextView taskDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.task_desc);
                            if (taskDesc != null) {
                                id = R.id.task_title;
                                TextView taskTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.task_title);
                                if (taskTitle != null) {
                                    // Reached only when all six lookups succeed. The root must be
                                    // a RelativeLayout, or this cast throws ClassCastException.
                                    return new TaskListItemBinding((RelativeLayout) rootView, duration,
                                            durationHead, durationLayout, menu, taskDesc,
                                            taskTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup. getResourceName expands the recorded id to its full
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

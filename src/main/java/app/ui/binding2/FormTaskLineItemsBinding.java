/*
 * Binds the task line items card to typed fields for its add button, empty text, task list,
 * skeleton placeholders and title. inflate creates the card and passes it to bind. bind looks up
 * each required child by id, stops at the first absent one with a NullPointerException naming it,
 * and otherwise constructs the binding. The card root itself fills both rootView and tasksCard.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class FormTaskLineItemsBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ImageButton newTask;

    @NonNull
    public final TextView noTask;

    /**
     * Not looked up: bind stores the root card here, so this is the same object as rootView.
     */
    @NonNull
    public final MaterialCardView tasksCard;

    @NonNull
    public final RecyclerView tasksContainer;

    @NonNull
    public final ShimmerLayout tasksSkeleton;

    @NonNull
    public final LinearLayout tasksSkeletonScreen;
    @NonNull
    public final TextView tasksTitle;

    public FormTaskLineItemsBinding(@NonNull MaterialCardView rootView,
                                    @NonNull ImageButton newTask,
                                    @NonNull TextView noTask,
                                    @NonNull MaterialCardView tasksCard,
                                    @NonNull RecyclerView tasksContainer,
                                    @NonNull ShimmerLayout tasksSkeleton,
                                    @NonNull LinearLayout tasksSkeletonScreen,
                                    @NonNull TextView tasksTitle) {
        this.rootView = rootView;
        this.newTask = newTask;
        this.noTask = noTask;
        this.tasksCard = tasksCard;
        this.tasksContainer = tasksContainer;
        this.tasksSkeleton = tasksSkeleton;
        this.tasksSkeletonScreen = tasksSkeletonScreen;
        this.tasksTitle = tasksTitle;
    }

    /**
     * Returns the card typed as MaterialCardView, so card-specific methods need no cast.
     */
    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FormTaskLineItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormTaskLineItemsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only so the card gets layout params. attachToRoot stays false so
        // the returned view is the card rather than parent.
        View root = inflater.inflate(R.layout.form_task_line_items_lay, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormTaskLineItemsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the shared throw, with id still set to
        // the view that was missing.
        missingId: {
            id = R.id.new_task;
            ImageButton newTask = ViewBindings.findChildViewById(rootView, id);
            if (newTask == null) {
                break missingId;
            }

            id = R.id.no_task;
            TextView noTask = ViewBindings.findChildViewById(rootView, id);
            if (noTask == null) {
                break missingId;
            }

            // The cast throws a ClassCastException when the root is not a MaterialCardView.
            MaterialCardView tasksCard = (MaterialCardView) rootView;

            id = R.id.tasks_container;
            RecyclerView tasksContainer = ViewBindings.findChildViewById(rootView, id);
            if (tasksContainer == null) {
                break missingId;
            }

            id = R.id.tasks_skeleton;
            ShimmerLayout tasksSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (tasksSkeleton == null) {
                break missingId;
            }

            id = R.id.tasks_skeleton_screen;
            LinearLayout tasksSkeletonScreen = ViewBindings.findChildViewById(rootView, id);
            if (tasksSkeletonScreen == null) {
                break missingId;
            }

            id = R.id.tasks_title;
            TextView tasksTitle = ViewBindings.findChildViewById(rootView, id);
            if (tasksTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The root appears twice, as rootView and
            // as tasksCard.
            return new FormTaskLineItemsBinding((MaterialCardView) rootView, newTask, noTask, tasksCard, tasksContainer,
                    tasksSkeleton, tasksSkeletonScreen, tasksTitle);
        }
        // For example, a card that lacks only tasks_title passes the five lookups before it,
        // leaves id at R.id.tasks_title, and the message gives that resource's name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

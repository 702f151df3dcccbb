/*
 * Shows a work order's skill and service task rows from a JSONArray, and swaps the selected row
 * for a shimmer placeholder. It also takes part in drag reordering as ItemTouchCallback's
 * listener. The tasks array is changed in place: moves rewrite "Sequence" values and swap entries,
 * removals delete entries, and replaceTasks swaps in a whole new array. Clicks, deletes and the
 * new order go out through SkillItemListener, and LastItemListener hears when the final row binds.
 * selectedPosition is shared by getItemViewType and the select, clear and remove methods.
 */
package com.zoho.platform.fsm.workorder.create;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.DataFormatter;
import app.strings.FieldsSingleton;
import app.analytics3.ZennonixTracker;
import app.workorder.list.BaseViewHolder;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;

import io.supercharge.shimmerlayout.ShimmerLayout;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.res.ResourcesCompat;

public class SkillLineItemAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemTouchCallback.DragEventListener {

    public final SkillItemListener clickListener;
    public JSONArray tasks;
    /**
     * View type 1 is the placeholder, and every other row uses 0.
     */
    public final int skeletonViewType = 1;
    /**
     * Holds a FragmentActivity whose getLayoutInflater inflates both row layouts.
     */
    public FragmentActivity layoutInflater;
    /**
     * -1 means no row is shown as a placeholder.
     */
    public int selectedPosition = -1;
    public LastItemListener lastItemListener;
    /**
     * Drag feedback changes this view's background.
     */
    public final RecyclerView recyclerView;

    public SkillLineItemAdapter(final RecyclerView recyclerView, JSONArray tasks, FragmentActivity layoutInflater, SkillItemListener clickListener) {

        this.tasks = tasks;
        this.layoutInflater = layoutInflater;
        this.clickListener = clickListener;
        this.recyclerView = recyclerView;

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        if (viewType == skeletonViewType) {

            final View view = layoutInflater.getLayoutInflater().inflate(R.layout.layout_skill_list_skeleton, parent, false);

            return new SkeletonViewHolder(view);

        } else {

            final View view = layoutInflater.getLayoutInflater().inflate(R.layout.skilllineitem_view_list, parent, false);

            return new SkillViewHolder(view);

        }
    }

    @Override
    public void onDragStarted(final RecyclerView.ViewHolder myViewHolder) {

        ((SkillViewHolder) myViewHolder).dragImage.setVisibility(View.VISIBLE);
        // The cast assumes drags start only on SkillViewHolder rows. While one is held, the whole
        // list gets the dotted blue border.
        final Drawable draw= ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.dotted_border_fill_blue, null);
        recyclerView.setBackgroundDrawable(draw);

    }

    @Override
    public void onDragFinished(final RecyclerView.ViewHolder myViewHolder) {

        // Clearing the background ends the border that onDragStarted set.
        recyclerView.setBackgroundDrawable(null);
        ((SkillViewHolder) myViewHolder).dragImage.setVisibility(View.GONE);

    }

    public interface SkillItemListener {

        void onItemClicked(JSONObject item);

        void onDeleteClicked(JSONObject item, final int position, final ImageView deleteButton);

        void onDragHandleTouched(final RecyclerView.ViewHolder viewHolder);

        void onSequenceChanged(final JSONArray sortedTasks);

    }

    @Override
    public int getItemViewType(int position) {

        // Only one position at a time can be the placeholder.
        if(position == selectedPosition) {
            return skeletonViewType;
        } else {
            return 0;
        }

    }

    public void setSelectedPosition(int position) {

        // Only the given position is rebound, so it switches to the placeholder layout.
        selectedPosition = position;
        notifyItemChanged(position);

    }

    public void clearSelection(int position) {

        // The argument is the row that gets rebound, so passing the row that was selected turns it
        // back into a normal row.
        selectedPosition = -1;
        notifyItemChanged(position);

    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {

        holder.bind(position);
        // The shimmer is started on every bind of a placeholder.
        if((holder) instanceof SkeletonViewHolder) {
            ((SkeletonViewHolder) holder).shimmerLayout.startShimmerAnimation();
        }

    }

    @Override
    public int getItemCount() {

        // The count includes the selected row, which is still counted while it shows as a
        // placeholder.
        return tasks.length();

    }

    public static class SkeletonViewHolder extends BaseViewHolder {

        public ShimmerLayout shimmerLayout;

        public SkeletonViewHolder(final View itemView) {

            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmer_lay);

        }

        @Override
        public void clear() {

            /* Do nothing */

        }
    }

    public class SkillViewHolder extends BaseViewHolder {


        public TextView skillNameText, serviceValueText, serviceTitleText;
        public ImageView deleteButton, dragImage;

        public SkillViewHolder(@NonNull final View itemView) {

            super(itemView);

            skillNameText = itemView.findViewById(R.id.skill_name);

            serviceValueText = itemView.findViewById(R.id.service_value);

            serviceTitleText = itemView.findViewById(R.id.service_title);

            deleteButton = itemView.findViewById(R.id.delete_lineitem);

            dragImage = itemView.findViewById(R.id.drag_image);

        }

        @Override
        public void clear() {

            /* Do nothing */

        }

        @Override
        public void bind(final int position) {

            super.bind(position);

            try {
                // A non-object entry throws here; the catch below logs it, and the row keeps the
                // contents it had before.
                final JSONObject item= tasks.getJSONObject(position);
                // The title comes from the field label metadata with " : " appended.
                final String partNameField= FieldsSingleton.getFieldLabel("Part_Line_Items", ServiceTasks.serviceLineItem);
                serviceTitleText.setText(partNameField.concat(" : "));

                JSONObject skill = item.optJSONObject("Skill");
                if(skill != null) {
                    // "name" is preferred, then "label", then an empty string.
                    String skillName = DataFormatter.getStringField(skill, "name", DataFormatter.getStringField(skill, "label", ""));
                    if (skillName != null) {
                        skillNameText.setText(skillName);
                        skillNameText.setVisibility(View.VISIBLE);
                        itemView.setVisibility(View.VISIBLE);
                    }
                } else {
                    skillNameText.setText("");
                    skillNameText.setVisibility(View.GONE);
                }

                JSONObject serviceLineItem = item.optJSONObject("Service_Line_Item");
                // With a nested Service, the name is looked up as Service "name", "Name", "label",
                // then the same keys on the line item itself.
                if(serviceLineItem!=null && serviceLineItem.has("Service")) {

                    JSONObject service = serviceLineItem.optJSONObject("Service");
                    String serviceName = "";
                    if(service != null) {
                        serviceName = DataFormatter.getStringField(service, "name", DataFormatter.getStringField(service, "Name", DataFormatter.getStringField(service, "label", "")));
                    }
                    if(serviceName.isEmpty()) {
                        serviceName = DataFormatter.getStringField(serviceLineItem, "name", DataFormatter.getStringField(serviceLineItem, "Name", DataFormatter.getStringField(serviceLineItem, "label", "")));
                    }

                    if(serviceName != null) {
                        serviceValueText.setText(serviceName);
                    }

                    serviceValueText.setVisibility(View.VISIBLE);
                    serviceTitleText.setVisibility(View.VISIBLE);
                    } else {
                    // Without a nested Service, the line item's own name is shown, and both
                    // service texts are hidden when that name is empty.
                    final String serviceLineItemText= DataFormatter.getStringField(serviceLineItem, "name", DataFormatter.getStringField(serviceLineItem, "Name", DataFormatter.getStringField(serviceLineItem, "label", "")));
                    if (!serviceLineItemText.isEmpty()) {
                        serviceValueText.setText(serviceLineItemText);
                        serviceValueText.setVisibility(View.VISIBLE);
                        serviceTitleText.setVisibility(View.VISIBLE);
                    } else {
                        serviceValueText.setVisibility(View.GONE);
                        serviceTitleText.setVisibility(View.GONE);
                    }
                }

                itemView.setOnClickListener(v -> onItemClick(item, v));
                itemView.setClickable(true);

                deleteButton.setOnClickListener(v -> onDeleteClick(item, v));
                itemView.setClickable(true);

                // Fires every time the final row binds, including rebinds after scrolling or
                // notifications.
                if (position == getItemCount() - 1 && SkillLineItemAdapter.this.lastItemListener != null) {

                    SkillLineItemAdapter.this.lastItemListener.onLastItemBound();

                }


            } catch(Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        private void onItemClick(final JSONObject item, final View v) {

            SkillLineItemAdapter.this.clickListener.onItemClicked(item);

        }

        private void onDeleteClick(final JSONObject item, final View v) {

            // Uses the adapter position at click time, not the position this row was bound with.
            SkillLineItemAdapter.this.clickListener.onDeleteClicked(item, getAbsoluteAdapterPosition(), deleteButton);

        }
    }

    public interface LastItemListener {
        void onLastItemBound();
    }

    public void setLastItemListener(final LastItemListener listener) {

        this.lastItemListener = listener;

    }

    /**
     * Called for each drag step. It renumbers only the two rows involved, sends a Sequence-sorted
     * copy to the listener, and then swaps the two entries so tasks matches the screen order.
     */
    @Override
    public void onItemMoved(final int fromPosition, final int toPosition) {

        try {
            if (tasks.length() > 0) {

                // Renumber the moved item and its target, then report the list sorted by "Sequence"
                if (fromPosition < toPosition) {

                    // Example: moving from 2 to 3 with Sequences 3 and 4 gives the moved row 4 and
                    // lowers the target from 4 to 3. Moving back from 3 to 2 gives 3 and raises
                    // the other from 3 to 4.
                    tasks.getJSONObject(fromPosition).put("Sequence", toPosition + 1);
                    tasks.getJSONObject(toPosition).put("Sequence", tasks.getJSONObject(toPosition).optInt("Sequence") - 1);

                } else {

                    tasks.getJSONObject(fromPosition).put("Sequence", toPosition + 1);
                    tasks.getJSONObject(toPosition).put("Sequence", tasks.getJSONObject(toPosition).optInt("Sequence") + 1);

                }

                // The sort runs before the swap below, so the listener's order depends on the new
                // Sequence values and not on array positions.
                final JSONArray sorted = DataFormatter.sortRecordsByField(tasks, "Sequence");

                clickListener.onSequenceChanged(sorted);

            }

            // Swapping the entries keeps later getJSONObject(position) calls in line with the rows
            // on screen.
            final JSONObject from= tasks.getJSONObject(fromPosition);

            final JSONObject to= tasks.getJSONObject(toPosition);

            tasks.put(toPosition, from);

            tasks.put(fromPosition, to);

            notifyItemMoved(fromPosition, toPosition);

        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public void removeItem(int position) {
        // An empty array is left alone, without a removal notice.
        if(tasks.length() == 0) {
            return;
        }
        tasks.remove(position);
        notifyItemRemoved(position);
        // When a row was selected, the selection is dropped and rows from the removed position
        // onward are rebound.
        if (selectedPosition != -1) {
            selectedPosition = -1;
            notifyItemRangeChanged(position, tasks.length());
        }
    }

    public void removeItems(final List<Integer> positionsToDelete) {

        try {
            if (tasks.length() == 0) {
                return;
            }

            // Each removal shifts later entries down, so positions are read against the already
            // shortened array. Deleting [1, 3] from five rows removes original rows 1 and 4, while
            // descending order keeps the original indexes.
            for(final int position: positionsToDelete) {

                tasks.remove(position);

                notifyItemRemoved(position);

            }
        } catch(Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public void replaceTasks(JSONArray tasks) {

        // The new array replaces the old one, the selection is reset, and every row is rebound.
        selectedPosition = -1;
        this.tasks = tasks;
        notifyDataSetChanged();

    }
}

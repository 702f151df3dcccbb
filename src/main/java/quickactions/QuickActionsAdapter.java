package quickactions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding2.QuickActionsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The appointment overview's quick actions (job sheets, time sheets, reports, trips, notes,
 * attachments): each action is listed once showAction has revealed it, and a tap on its row or its
 * add button hands the action's module to the click listener.
 */
public class QuickActionsAdapter extends RecyclerView.Adapter<QuickActionsAdapter.ViewHolder> {

    /** One action: its position in the full list, whether it shows, its module, label and icon. */
    public static class QuickAction {
        public final int position;
        public boolean visible;
        public final String module;
        public final String name;
        public final int icon;

        public QuickAction(int position, boolean visible, String module, String name, int icon) {
            this.position = position;
            this.visible = visible;
            this.module = module;
            this.name = name;
            this.icon = icon;
        }
    }

    public interface OnActionClickListener {
        void onActionClick(String module);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final QuickActionsBinding binding;

        ViewHolder(QuickActionsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final List<QuickAction> actions;
    private final List<QuickAction> shown = new ArrayList<>();
    private OnActionClickListener listener;

    public QuickActionsAdapter(List<QuickAction> actions) {
        this.actions = actions;
        refreshShown();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /** Reveals the action at position of the full list; an unknown position changes nothing. */
    public void showAction(int position) {
        for (QuickAction action : actions) {
            if (action.position == position && !action.visible) {
                action.visible = true;
                refreshShown();
                notifyDataSetChanged();
            }
        }
    }

    private void refreshShown() {
        shown.clear();
        for (QuickAction action : actions) {
            if (action.visible) {
                shown.add(action);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(QuickActionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuickAction action = shown.get(position);
        holder.binding.quickActionName.setText(action.name);
        holder.binding.quickActionIcon.setImageResource(action.icon);
        holder.binding.quickActionLay.setOnClickListener(v -> onClick(action));
        holder.binding.quickActionAdd.setOnClickListener(v -> onClick(action));
    }

    private void onClick(QuickAction action) {
        if (listener != null) {
            listener.onActionClick(action.module);
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}

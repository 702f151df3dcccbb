package app.messages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import zim.model.ZIMMessage;

/**
 * Delegate for creating and binding ZIM message view holders.
 */
public interface ItemDelegate {

    /** Returns true if this delegate can handle the given message. */
    boolean canHandle(@NotNull ZIMMessage item);

    /** Returns the item type integer for this message. */
    int getItemType(@NotNull ZIMMessage item);

    /** Creates a ViewHolder for the given type. */
    @NotNull
    RecyclerView.ViewHolder createViewHolder(@NotNull ViewGroup parent, int viewType);

    /** Binds data to the ViewHolder for a position. */
    void bindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull ZIMMessage item);
}

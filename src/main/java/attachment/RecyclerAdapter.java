/*
 * Splits a RecyclerView adapter's work across four row kinds, header, footer, empty and message,
 * each with its own create and bind method. getItemViewTypeAt gives the view type at a position,
 * and the three is...Type checks classify that type, so the adapter can pick which create and bind
 * pair to call.
 */
package attachment;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public interface RecyclerAdapter<VH extends RecyclerView.ViewHolder> {
    void bindEmptyViewHolder(@NotNull VH holder, int position);

    void bindFooterViewHolder(@NotNull VH holder, int position);

    void bindHeaderViewHolder(@NotNull VH holder, int position);

    void bindMessageViewHolder(@NotNull VH holder, int position);

    @NotNull
    VH createEmptyViewHolder(@NotNull ViewGroup parent);

    @NotNull
    VH createFooterViewHolder(@NotNull ViewGroup parent);

    @NotNull
    VH createHeaderViewHolder(@NotNull ViewGroup parent);

    @NotNull
    VH createMessageViewHolder(@NotNull ViewGroup parent);

    @NotNull
    Defaults DEFAULTS = Defaults.INSTANCE;

    int getItemViewTypeAt(int position);

    boolean isEmptyType(int viewType);

    boolean isFooterType(int viewType);

    boolean isHeaderType(int viewType);


    final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        public final int getNoPosition() {
            return NO_POSITION;
        }

        /**
         * -1, the same value as RecyclerView.NO_POSITION.
         */
        public static final int NO_POSITION = -1;
    }
}

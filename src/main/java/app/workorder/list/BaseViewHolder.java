package app.workorder.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that the list adapters extend: bind(position) first resets the row through clear(),
 * which a holder overrides where it has state to drop.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    protected void clear() {
    }

    public void bind(int position) {
        clear();
    }
}

/*
 * Supplies the rows of a menu list from a fixed list of items, each row showing the item title and
 * an optional icon. getView inflates a row once, caches its icon and text views in a ViewHolder
 * stored as the view tag, and reuses that holder for recycled rows. Icons come from a drawable
 * resource id when nonzero, otherwise from a URI loaded as a bitmap in the background, otherwise
 * the icon is hidden.
 */
package browseractions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.R;
import androidx.core.content.res.ResourcesCompat;

import concurrent2.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Forms the view for the list of items shown in the Browser Actions context menu.
 */
@Deprecated
public class BrowserActionsAdapter extends BaseAdapter {
    public final List<BrowserActionItem> items;
    public final Context context;

    public BrowserActionsAdapter(List<BrowserActionItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so the same item gets a new id if the list contents shift.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        BrowserActionItem item = items.get(pos);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.browser_actions_context_menu_row, null);
            ImageView itemIcon = (ImageView) convertView
                    .findViewById(R.id.browser_actions_menu_item_icon);
            TextView itemTextView = (TextView) convertView
                    .findViewById(R.id.browser_actions_menu_item_text);

            // The row layout must contain both views; a layout without them fails here rather than
            // on the first setText.
            if (itemIcon == null || itemTextView == null) {
                throw new IllegalStateException(
                        "Browser Actions fallback UI does not contain necessary Views.");
            }

            holder = new ViewHolder(itemIcon, itemTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String title = item.getTitle();
        holder.text.setText(title);

        // A nonzero resource id wins over a URI: an item holding both shows only the drawable.
        if (item.getIconId() != 0) {
            Drawable icon = ResourcesCompat.getDrawable(context.getResources(), item.getIconId(), null);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(icon);
        } else if (item.getIconUri() != null) {
            final ListenableFuture<Bitmap> future =
                    NotesFragment.loadBitmap(context.getContentResolver(), item.getIconUri());
            future.addListener(new Runnable() {
                @Override
                public void run() {
                    // The row may have been recycled for another item before the bitmap arrives; a
                    // title mismatch means the holder now shows a different item, so the result is
                    // dropped. Two items with the same title still pass this check.
                    if (!TextUtils.equals(title, holder.text.getText())) return;

                    Bitmap icon = null;
                    try {
                        icon = future.get();
                    } catch (ExecutionException | InterruptedException e) {
                        // Just don't set the image if the icon failed to load.
                    }

                    // A failed or null load leaves the icon INVISIBLE, which keeps its layout
                    // space in the row.
                    if (icon != null) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageBitmap(icon);
                    } else {
                        holder.icon.setVisibility(View.INVISIBLE);
                        holder.icon.setImageBitmap(null);
                    }
                }
            }, new Executor() {
                @Override
                public void execute(@NonNull Runnable command) {
                    command.run(); // Runs on the calling thread.
                }
            });
        } else {
            // Clear the icon so a reused row doesn't keep an old image.
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the views of a row so reused rows skip the view lookups.
     */
    public static class ViewHolder {
        public final ImageView icon;
        public final TextView text;

        public ViewHolder(ImageView icon, TextView text) {
            this.icon = icon;
            this.text = text;
        }
    }
}

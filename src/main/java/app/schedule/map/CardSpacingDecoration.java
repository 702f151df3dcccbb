package app.schedule.map;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

/**
 * Adds horizontal spacing to the card items
 */
public class CardSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalMargin;

    public CardSpacingDecoration() {
        super();
        // Read once and truncated to whole pixels.
        horizontalMargin = (int) FSM.instance.getResources().getDimension(R.dimen.viewpager_current_item_horizontal_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Add spacing to the left and right of each item
        outRect.left = horizontalMargin;
        // Both sides get the margin, so adjacent cards sit two margins apart, e.g. 16px gives
        // 32px.
        outRect.right = horizontalMargin;
    }
}

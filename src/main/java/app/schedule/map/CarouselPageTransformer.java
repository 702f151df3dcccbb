/*
 * A ViewPager2 page transformer that slides pages sideways so part of the neighbouring card stays
 * visible. When the scaled flag changes, it also enlarges or restores the pager's current card,
 * found through the card provider.
 */
package app.schedule.map;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.model.LatLng;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.annotation.NonNull;

public class CarouselPageTransformer implements ViewPager2.PageTransformer {
    public final ViewPager2 pager;
    public final CardProvider adapter;
    public boolean scaled;

    public CarouselPageTransformer(ViewPager2 pager, CardProvider adapter) {
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float currentItemMargin = FSM.instance.getResources().getDimension(R.dimen.viewpager_current_item_horizontal_margin);
        float nextItemVisibleWidth = FSM.instance.getResources().getDimension(R.dimen.viewpager_next_item_visible);
        // The offset grows linearly with position. If the two dimensions resolve to 40 px and 16
        // px, a page at position 1 moves 56 px left and one at -1 moves 56 px right, pulling the
        // neighbours into view.
        float pageTranslationX = (nextItemVisibleWidth + currentItemMargin) * position;
        page.setTranslationX(-pageTranslationX);
    }

    public void setScaled(boolean scale) {
        // Animates only on a real change of state; a repeated call with the same value just
        // reassigns the flag. The card view may be null when the provider has none for the current
        // item, and then nothing is animated.
        if (scaled && !scale) {
            View view = adapter.getCardView(pager.getCurrentItem());
            if (view != null) {
                float curScale = 1.0f;
                view.animate().scaleY(curScale);
                view.animate().scaleX(curScale);
            }
        } else if (!scaled && scale) {
            float curScale = 1.1f;
            View view = adapter.getCardView(pager.getCurrentItem());
            if (view != null) {
                view.animate().scaleY(curScale);
                view.animate().scaleX(curScale);
            }
        }
        scaled = scale;
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(LatLng latLng);
    }
}

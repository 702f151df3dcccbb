/*
 * Serves a fixed list of prebuilt ScheduleCardFragment instances to a ViewPager2 and exposes their
 * card views through CardProvider. The list is copied once in the constructor, so later changes to
 * the caller's list do not reach the pager. Item count, fragment creation and card lookup all
 * index that same list.
 */
package app.schedule.map;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zoho.platform.fsm.data.model.responses.AppointmentList;

import app.analytics3.ZennonixTracker;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScheduleCardPagerAdapter extends FragmentStateAdapter implements CardProvider {

    public final float baseElevation;

    public final List<ScheduleCardFragment> cardFragments = new ArrayList<>();

    public ScheduleCardPagerAdapter(FragmentManager fm, float baseElevation, List<ScheduleCardFragment> schedules, @NonNull Lifecycle lifecycle, LinkedHashMap<AppointmentList, ArrayList<Double>> latLng) {
        super(fm, lifecycle);
        this.baseElevation = baseElevation;
        cardFragments.addAll(schedules);
    }

    @NotNull
    public Fragment getFragment(int i) {
        return cardFragments.get(i);
    }

    @NonNull
    @Override
    public Fragment createFragment(int i) {
        try {
            // Hands back the existing fragment instance instead of building a new one; a position
            // past the list end yields null.
            return i < cardFragments.size() ? cardFragments.get(i) : null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
   }

    @Override
    public int getCount() {
        // Same count as getItemCount: this one serves CardProvider callers, the other serves
        // ViewPager2.
        return cardFragments.size();
    }

    @Override
    public int getItemCount() {
        return cardFragments.size();
    }

    @Override
    public CardView getCardView(int position) {
        try {
            // Null for a position past the end, or for a fragment whose view is not created yet.
            return position < cardFragments.size() ? cardFragments.get(position).getCardView() : null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }
}

/*
 * Keeps the To token field and its suggestion list in step as tokens are added, clicked and
 * removed. An accepted token is taken out of people and a removed one is put back, and each time
 * the field gets a new adapter over that same list. Tokens this listener takes out itself are
 * recorded in rejected first, so onTokenRemoved skips them instead of returning them to the
 * suggestions. Failures while adding are only logged, and clicking a token opens the fragment's
 * remove menu for this field.
 */
package estimate.detail;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import app.notes.StringPair;

import com.tokenautocomplete.TokenCompleteTextView;

import app.servicereport.PersonAdapter;

import app.analytics3.ZennonixTracker;

/**
 * Handles the token events of the To field of {@link SendEstimateFragment}.
 */
public class ToTokenListener implements TokenCompleteTextView.TokenListener<StringPair> {

    public final SendEstimateFragment fragment;
    public final ArrayList<StringPair> people;
    /**
     * Tokens this listener took out itself; onTokenRemoved consumes one equal entry and returns
     * early, so they never go back into people.
     */
    private final ArrayList<StringPair> rejected = new ArrayList<>();

    public ToTokenListener(final SendEstimateFragment fragment, final ArrayList<StringPair> people) {
        this.fragment = fragment;
        this.people = people;
    }

    @Override
    public void onTokenAdded(StringPair token) {
        try {
            // The check is > rather than >=, so the field may keep RECIPIENT_LIMIT (5) tokens. If
            // the count includes the new token, a sixth gives 6 > 5 and is taken back out with a
            // toast.
            if (fragment.binding.toView.getObjects().size() > SendEstimateFragment.RECIPIENT_LIMIT) {
                rejected.add(token);
                fragment.binding.toView.removeObject(token);
                Toast.makeText(FSM.instance, StringUtils.getStringValue(FSM.instance,
                        R.string.common_info_limit_reached), Toast.LENGTH_SHORT).show();
                return;
            }
            if (fragment.isValidEmail(token)) {
                // The chosen address leaves the suggestions so it cannot be picked twice; the new
                // adapter wraps the same people list.
                people.remove(token);
                PersonAdapter recipientAdapter = new PersonAdapter(
                        fragment.getContext(), R.layout.person_layout, people);
                fragment.binding.toView.setAdapter(recipientAdapter);
                recipientAdapter.notifyDataSetChanged();
            } else {
                // The token is recorded before it is removed, so onTokenRemoved does not add it to
                // the suggestions.
                rejected.add(token);
                fragment.binding.toView.removeObject(token);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onTokenClick(StringPair token, @NotNull View view) {
        fragment.showTokenMenu(token, fragment.binding.toView);
    }

    @Override
    public void onTokenSelectionChanged(StringPair obj) {
    }

    @Override
    public void onTokenRemoved(StringPair token) {
        // A rejected token was never taken from people, so nothing is added back for it.
        if (rejected.remove(token)) {
            return;
        }
        // Put the token back into the suggestions.
        people.add(token);
        PersonAdapter recipientAdapter = new PersonAdapter(
                fragment.getContext(), R.layout.person_layout, people);
        fragment.binding.toView.setAdapter(recipientAdapter);
        recipientAdapter.notifyDataSetChanged();
    }
}

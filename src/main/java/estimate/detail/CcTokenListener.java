/*
 * Keeps the CC token field and its suggestion list in step as tokens are added, clicked and
 * removed. An accepted token is taken out of people and a removed one is put back, and each time
 * the field gets a new adapter over that same list. Tokens this listener takes out itself are
 * recorded in rejected first, so onTokenRemoved skips them instead of returning them to the
 * suggestions. Clicking a token opens the fragment's remove menu for this field.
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

/**
 * Handles the token events of the CC field of {@link SendEstimateFragment}.
 */
public class CcTokenListener implements TokenCompleteTextView.TokenListener<StringPair> {

    public final SendEstimateFragment fragment;
    public final ArrayList<StringPair> people;
    /**
     * Tokens this listener took out itself; onTokenRemoved consumes one equal entry and returns
     * early, so they never go back into people.
     */
    private final ArrayList<StringPair> rejected = new ArrayList<>();

    public CcTokenListener(final SendEstimateFragment fragment, final ArrayList<StringPair> people) {
        this.fragment = fragment;
        this.people = people;
    }

    @Override
    public void onTokenAdded(StringPair token) {
        // The check is > rather than >=, so the field may keep RECIPIENT_LIMIT (5) tokens. If the
        // count includes the new token, a sixth gives 6 > 5 and is taken back out with a toast and
        // an early return.
        if (fragment.binding.ccView.getObjects().size() > SendEstimateFragment.RECIPIENT_LIMIT) {
            rejected.add(token);
            fragment.binding.ccView.removeObject(token);
            Toast.makeText(FSM.instance, StringUtils.getStringValue(FSM.instance,
                    R.string.common_info_limit_reached), Toast.LENGTH_SHORT).show();
            return;
        }
        // isValidEmail takes an invalid address out of this field itself.
        rejected.add(token);
        // The token is already in rejected here, so if the removal inside isValidEmail reaches
        // onTokenRemoved, it is skipped there. For a valid token that entry is taken straight back
        // out.
        if (fragment.isValidEmail(token)) {
            rejected.remove(token);
            people.remove(token);
            PersonAdapter recipientAdapter = new PersonAdapter(
                    fragment.getContext(), R.layout.person_layout, people);
            fragment.binding.ccView.setAdapter(recipientAdapter);
            recipientAdapter.notifyDataSetChanged();
        } else {
            // Removes the invalid token from the field in case it is still present; its rejected
            // entry keeps it out of the suggestions.
            fragment.binding.ccView.removeObject(token);
        }
    }

    @Override
    public void onTokenClick(StringPair token, @NotNull View view) {
        fragment.showTokenMenu(token, fragment.binding.ccView);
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
        fragment.binding.ccView.setAdapter(recipientAdapter);
        recipientAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows a warning banner for a record whose next blueprint transition is blocked, and builds the
 * request for going ahead with it. bind reads the record's transition_blocked_details object. When
 * that object is absent or not marked is_blocked, the banner is cleared and hidden; otherwise a
 * message names the transition and, if criteria are met, ends with a tappable proceed link. The
 * link hands that same details object to the caller's listener. buildTransitionPayload turns such
 * a details object plus the full blueprint into the request payload, a copy of the transition and
 * the blueprint.
 */
package app.blueprint;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaMessage;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;

import app.analytics3.ZennonixTracker;
import app.ui.binding2.TransitionBlockedWarningBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import v8.LayoutUtils;

import androidx.core.content.ContextCompat;

public final class TransitionBlockedBanner {

    /**
     * Key under which a record carries its blocked-transition details.
     */
    public static final String TRANSITION_BLOCKED_DETAILS_KEY = "transition_blocked_details";

    /**
     * Callback fired when the proceed link in the banner is tapped.
     */
    public interface OnTransitionClickListener {
        void onTransitionClick(@NonNull JSONObject transitionBlockedDetails);
    }

    /**
     * Any exception clears the banner so no half-filled message stays visible, then it is logged.
     */
    public static void bind(@NonNull TransitionBlockedWarningBinding binding, @Nullable JSONObject record, @Nullable String moduleName, @NonNull OnTransitionClickListener listener) {
        try {
            JSONObject details = record != null ? record.optJSONObject(TRANSITION_BLOCKED_DETAILS_KEY) : null;
            if (details == null || !details.optBoolean("is_blocked")) {
                clear(binding);
                return;
            }

            boolean criteriaMet = details.optBoolean("criteria_met");
            // Name fallback order: next_status_name, then transition_name, then a localized
            // default string.
            String transitionName = details.optString("next_status_name");
            if (transitionName.isEmpty()) {
                transitionName = details.optString("transition_name");
            }
            if (transitionName.isEmpty()) {
                transitionName = StringUtils.getStringValue(binding.getRoot().getContext(), R.string.blueprint_transition_default_name);
            }

            // The met variant gets " - " plus the proceed label appended, e.g. "<message> -
            // <proceed>". The span starts at the length measured after the separator, so only the
            // label is clickable.
            int messageResId = criteriaMet ? R.string.blueprint_transition_blocked_banner_message_met : R.string.blueprint_transition_blocked_banner_message;
            SpannableStringBuilder messageBuilder = new SpannableStringBuilder(StringUtils.getStringValue(binding.getRoot().getContext(), messageResId, transitionName));
            if (criteriaMet) {
                messageBuilder.append(" - ");
                int proceedStart = messageBuilder.length();
                messageBuilder.append(StringUtils.getStringValue(binding.getRoot().getContext(), R.string.common_action_proceed));
                messageBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.onTransitionClick(details);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Link drawn in the primary colour and without underline.
                        ds.setColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary));
                        ds.setUnderlineText(false);
                    }
                }, proceedStart, messageBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            binding.message.setText(messageBuilder);
            // Link movement is enabled only when a link exists; a highlight colour of 0 removes
            // the tap highlight.
            binding.message.setMovementMethod(criteriaMet ? LinkMovementMethod.getInstance() : null);
            binding.message.setHighlightColor(0);
            binding.getRoot().setVisibility(View.VISIBLE);
            String criteriaDetails = BeforeCriteriaMessage.joinCriteriaMessages(
                    details.optJSONObject("criteria"),
                    moduleName
            );
            LayoutUtils.setTextOrHide(binding.getRoot(), criteriaDetails);
            LayoutUtils.setTextOrHide(binding.warningIcon, criteriaDetails);
        } catch (Exception e) {
            clear(binding);
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Resets the text and link handling, passes null to both setTextOrHide calls and hides the
     * root; bind calls it for unblocked records and on failure.
     */
    public static void clear(@NonNull TransitionBlockedWarningBinding binding) {
        binding.message.setText(null);
        binding.message.setMovementMethod(null);
        LayoutUtils.setTextOrHide(binding.getRoot(), null);
        LayoutUtils.setTextOrHide(binding.warningIcon, null);
        binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * Builds the transition payload for a blocked transition whose criteria are met.
     */
    @Nullable
    public static TransitionPayload buildTransitionPayload(@NonNull JSONObject transitionBlockedDetails, @Nullable JSONObject fullBluePrint) {
        // Returns null unless criteria are met and a blueprint is given, matching the only state
        // in which bind shows the proceed link.
        try {
            if (!transitionBlockedDetails.optBoolean("criteria_met") || fullBluePrint == null) {
                return null;
            }

            // The id must come from the details, since it selects the transition inside the full
            // blueprint.
            String transitionId = transitionBlockedDetails.optString("blocked_transition_id");
            if (transitionId.isEmpty()) {
                return null;
            }

            JSONObject selectedTransition = BlueprintTransitionHandler.findTransitionById(transitionId, fullBluePrint);
            if (selectedTransition == null) {
                return null;
            }

            // Copying through the JSON text gives a separate object, so setting disabled to false
            // leaves the blueprint's own transition untouched.
            JSONObject transition = new JSONObject(selectedTransition.toString());
            transition.put("disabled", false);

            // Prefers the details' transition_name, then the transition's own name; with neither,
            // no payload is built.
            String transitionName = transitionBlockedDetails.optString("transition_name");
            if (transitionName.isEmpty()) {
                transitionName = transition.optString("name");
            }
            if (transitionName.isEmpty()) {
                return null;
            }

            JSONObject transitionData = new JSONObject();
            transitionData.put("Transition Name", transitionName);

            JSONObject blueprintEntry = new JSONObject();
            blueprintEntry.put("transition_id", transitionId);
            blueprintEntry.put("data", transitionData);

            // Same shape that BlueprintButtons.showTransitionAction builds:
            // {"blueprint":[{"transition_id":id,"data":{"Transition Name":name}}]}.
            JSONObject payload = new JSONObject();
            payload.put("blueprint", new JSONArray().put(blueprintEntry));

            return new TransitionPayload(payload, transition, fullBluePrint);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Result holder with final fields and a private constructor, so only TransitionBlockedBanner
     * creates instances.
     */
    public static final class TransitionPayload {
        public final JSONObject payload;
        public final JSONObject transition;
        public final JSONObject blueprint;

        private TransitionPayload(JSONObject payload, JSONObject transition, JSONObject blueprint) {
            this.payload = payload;
            this.transition = transition;
            this.blueprint = blueprint;
        }

        public JSONObject getPayload() {
            return payload;
        }

        public JSONObject getTransition() {
            return transition;
        }

        public JSONObject getBlueprint() {
            return blueprint;
        }
    }
}

/*
 * Styles a status tag view: a status label is translated to its English pick-list value and
 * matched case-insensitively to a tag background drawable. The tag then shows that background with
 * the original label as text. applyStatusTag sets background, padding, text size and visibility,
 * and bindStatusTag runs it and then overrides padding and text size for a larger variant.
 */
package app.notes;

import android.view.View;

import com.zoho.platform.fsm.R;

import app.ui.binding2.StatusTagBinding;
import app.strings.PickListSingleton;

import java.util.HashMap;
import java.util.Map;

public class StatusTagUtils {
    /**
     * Keys are English status names. Several plans share trial_tag_bg, and both "Pending Approval"
     * and "pending_approval" map to one background.
     */
    public static Map<String, Integer> statusColors = new HashMap<>();

    static {
        statusColors.put("Draft", R.drawable.draft_tag_bg);
        statusColors.put("Sent", R.drawable.sent_tag_bg);
        statusColors.put("Paid", R.drawable.paid_tag_bg);
        statusColors.put("Overdue", R.drawable.overdue_tag_bg);
        statusColors.put("Void", R.drawable.void_tag_bg);
        statusColors.put("Partially Paid", R.drawable.partially_paid_tag_bg);
        statusColors.put("Approved", R.drawable.approved_tag_bg);
        statusColors.put("Rejected", R.drawable.rejected_tag_bg);
        statusColors.put("Pending Approval", R.drawable.pending_approval_tag_bg);
        statusColors.put("pending_approval", R.drawable.pending_approval_tag_bg);

        statusColors.put("Free", R.drawable.free_tag_bg);
        statusColors.put("Beta", R.drawable.beta_tag_bg);
        statusColors.put("Standard", R.drawable.trial_tag_bg);
        statusColors.put("Professional", R.drawable.trial_tag_bg);

        statusColors.put("Professional Trial", R.drawable.trial_tag_bg);
        statusColors.put("Standard Trial", R.drawable.trial_tag_bg);
        statusColors.put("Premium Trial", R.drawable.trial_tag_bg);
    }

    /**
     * Scans linearly, ignoring case: "OVERDUE" gives overdue_tag_bg, while an unknown or null
     * status falls back to draft_tag_bg.
     */
    public static Integer getColorForStatus(String status) {
        for (Map.Entry<String, Integer> entry : statusColors.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(status)) {
                return entry.getValue();
            }
        }
        return R.drawable.draft_tag_bg;
    }

    public static void bindStatusTag(StatusTagBinding tagBinding, String status) {
        applyStatusTag(tagBinding, status);
        // Must run after applyStatusTag, which sets padding 8 on every side and text size 10;
        // calling it first would let those values win. Padding is in pixels and text size in
        // scaled pixels.
        tagBinding.tagLayout.setPadding(8, 0, 8, 8);
        tagBinding.tagText.setTextSize(12);
    }

    public static void applyStatusTag(StatusTagBinding tagBinding, String status) {
        String engStatus = PickListSingleton.getEngValue(status);
        // No "partially_paid" key exists, so without this rewrite the tag would get the draft
        // background.
        if (engStatus.equalsIgnoreCase("partially_paid")) {
            engStatus = "Partially Paid";
        }
        Integer backgroundRes = getColorForStatus(engStatus);

        if (backgroundRes == null) {
            tagBinding.tagLayout.setVisibility(View.GONE);
            return;
        }

        tagBinding.tagLayout.setBackgroundResource(backgroundRes);
        tagBinding.tagLayout.setPadding(8, 8, 8, 8);
        tagBinding.tagText.setTextSize(10);
        // The text shown is the status as passed in, not its English form.
        tagBinding.tagText.setText(status);
        tagBinding.tagLayout.setVisibility(View.VISIBLE);
    }
}

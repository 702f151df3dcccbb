/*
 * Shows a yes/no confirmation before leaving a page, with localized title, message and button
 * texts; only the yes button runs the caller's listener, after the dialog is dismissed.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;

public class LeavePageDialog {
	public interface OnProceedListener {
		void onProceed();
	}
	/**
	 * Any failure while inflating or building, such as a view id missing from the layout, is
	 * logged and no dialog appears; listener must be non-null, since yes calls it directly.
	 */
	public static void showLeavePage(FragmentActivity context,OnProceedListener listener){
		try {
			LayoutInflater inflater = context.getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.clear_filter_layout, null);

			TextView summary = dialogView.findViewById(R.id.summary);
			TextView head = dialogView.findViewById(R.id.head);
			AppCompatButton assign = dialogView.findViewById(R.id.proceed);
			TextView cancel = dialogView.findViewById(R.id.cancel);

			summary.setText(StringUtils.getStringValue(FSM.getFSMInstance(), R.string.common_info_msg_leave_page_alert));
			assign.setText(StringUtils.getStringValue(FSM.getFSMInstance(),R.string.common_action_yes));
			cancel.setText(StringUtils.getStringValue(FSM.getFSMInstance(),R.string.common_action_no));
			head.setText(StringUtils.getStringValue(FSM.getFSMInstance(),R.string.common_info_head_leave_page_alert));

			AlertDialog dialog=new AlertDialog.Builder(context)
					.setView(dialogView)
					.create();
			// The window can be null, so the transparent background, inset 50 pixels on each side,
			// is set only when a window exists.
			if (dialog.getWindow()!=null) {
				ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
				InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, 50);
				dialog.getWindow().setBackgroundDrawable(insetDrawable);
			}
			// Dismissing first means the dialog is already closed when the listener runs.
			assign.setOnClickListener(view -> {
				dialog.dismiss();
				listener.onProceed();
			});
			// No only closes the dialog; the listener is never told.
			cancel.setOnClickListener(view -> {
				dialog.dismiss();
			});
			// Only the show is posted to the UI thread, so the method can be called from another
			// thread, while inflating and building still happen on the calling thread.
			context.runOnUiThread(dialog::show);
		}
		catch (Exception e){ZennonixTracker.logThrowable(e);}
	}
}

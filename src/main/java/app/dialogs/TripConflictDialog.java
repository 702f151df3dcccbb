/*
 * Turns a trip-action error JSON into feedback for the user. handleTripError reads its "code" and
 * shows a conflict dialog for an already-open trip or for conflicting trips, a feature-limit
 * dialog for a nested LIMIT_EXCEEDED error, and a toast otherwise. showConflictDialog builds the
 * dialog from the "Trips" array of the error details, lists the first entry through
 * addConflictItem and adds the rest only when "view more" is tapped. The built dialog is kept in
 * the dialog field, and each click handler dismisses it before acting. The select callback, the
 * force-stop callback and the force-stop flag are shared state, and the flag must be set before
 * the dialog is built.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.example.localization.utils.StringUtils;
import com.google.gson.Gson;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.trips.detail.TripDetailActivity;

import app.analytics3.ZennonixTracker;
import app.appointment2.Trip;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.PricingDialogs;
import app.strings.ModulesSingleton;

import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripConflictDialog {

	/**
	 * Host used to inflate layouts, build the dialog and start activities; fixed at construction.
	 */
	public final Activity activity;
	/**
	 * Most recently built dialog; null until showConflictDialog runs, and replaced by each later
	 * call.
	 */
	public AlertDialog dialog;
	/**
	 * Receives the tapped appointment's id and name; handleTripError assigns a default opener only
	 * while this is still null, so a callback set beforehand wins.
	 */
	public ScheduleSelectListener callback;
	public ForceStopListener forceStopCallback;
	/**
	 * Read only while showConflictDialog builds its view, so changing it later does not affect a
	 * dialog already shown; false hides the force-stop option.
	 */
	public boolean forceStopEnabled = false;

	public interface ScheduleSelectListener {
		void onSelect(String id, String name);
	}

	public interface ForceStopListener {
		void onForceStop(String tripId);
	}

	public TripConflictDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Handle trip errors.
	 * Shows conflict dialogs for specific error codes.
	 */
	public void handleTripError(JSONObject errorObject) {
		// A key missing on a get call throws, and the catch logs it and shows the generic error
		// toast; e.g. an APPOINTMENT_FORBIDDEN error without "message" ends in that toast.
		try {
			// Parses a fresh object from the text form, so the reads below work on a separate copy
			// of the error.
			JSONObject object = new JSONObject(errorObject.toString());
			String code = object.getString("code");

			if (code.equalsIgnoreCase("TRIP_ALREADY_OPEN")) {
				if (FSM.getFSMInstance().getApplicationContext() != null) {
					JSONObject details = object.getJSONObject("details");
					JSONArray trips = details.getJSONArray("Trips");
					// Only the first open trip is parsed, just to check that it has a name;
					// without one the method returns with no dialog and no toast.
					Trip trip = new Gson().fromJson(trips.getJSONObject(0).toString(), Trip.class);
					if (trip.getName() == null) {
						return;
					}
					// The callback is attached after the dialog is shown, which works because it
					// is read only when an item is tapped.
					showConflictDialog(object.optJSONObject("details"), code);
					if (callback == null) {
						setCallback(this::openRalriLor);
					}
				}
			} else if (code.equalsIgnoreCase("CONFLICTING_TRIPS")) {
				if (FSM.getFSMInstance().getApplicationContext() != null) {
					// Here details are fetched with opt, so a missing "details" reaches
					// showConflictDialog as null, fails there and is only logged, with no toast.
					showConflictDialog(object.optJSONObject("details"), code);
					if (callback == null) {
						setCallback(this::openRalriLorFromConflict);
					}
				}
			} else {
				// These codes show their own message and end the method; only NO_PERMISSION falls
				// back to the generic text when "message" is absent.
				if (code.equalsIgnoreCase("NO_PERMISSION")) {
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(),
							object.optString("message", FSM.getFSMInstance().getString(R.string.common_info_error_occurred)),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (code.equalsIgnoreCase("APPOINTMENT_FORBIDDEN")) {
					String message = object.getString("message");
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					return;
				} else if (code.equalsIgnoreCase("FEATURE_DISABLED")) {
					String message = object.getString("message");
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					return;
				} else if (code.equalsIgnoreCase("TRIPS_DATE_ERROR")) {
					String message = object.getString("message");
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					return;
				} else if (code.equalsIgnoreCase("INVALID_ACTION")) {
					String message = object.getString("message");
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					return;
				}

				// Other codes must carry "details"; the first entry of "Trips" is read as a nested
				// error, and only a LIMIT_EXCEEDED entry gets the pricing dialog built from its
				// feature, limit and per strings.
				JSONObject details = object.getJSONObject("details");
				if (details.has("Trips")) {
					JSONArray trips = details.getJSONArray("Trips");
					JSONObject error = trips.getJSONObject(0);
					String errorCode = error.getString("code");
					if (errorCode.equals("LIMIT_EXCEEDED")) {
						JSONObject details1 = error.getJSONObject("details");
						String feature = details1.getString("feature");
						String limit = details1.getString("limit");
						String per = details1.getString("per");
						PricingDialogs.showFeatureLimitDialog(feature, limit, activity, activity.getLayoutInflater(), per);
						return;
					}
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(),
							R.string.common_info_error_occurred, Toast.LENGTH_SHORT).show();
				} else if (code.equalsIgnoreCase("FEATURE_DISABLED")) {
					String message = object.getString("message");
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FSM.getFSMInstance().getApplicationContext(),
							R.string.common_info_error_occurred, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e){
			ZennonixTracker.logThrowable(e);
			Toast.makeText(FSM.getFSMInstance().getApplicationContext(), R.string.common_info_error_occurred, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inflates one row for a trip and appends it to table: the appointment label triggers the
	 * select callback, the trip name opens the trip's detail screen, and a line shows start and
	 * end. Any failure, including a null jsonObject or a missing "Appointment", is logged and no
	 * row is added.
	 */
	public final void addConflictItem(LinearLayout table, JSONObject jsonObject, Activity activity) {
		try {
			LayoutInflater inflater = activity.getLayoutInflater();
			View headerView = inflater.inflate(R.layout.timesheet_conflict_item, null);
			TextView label = headerView.findViewById(R.id.ap_name);
			TextView name = headerView.findViewById(R.id.sheet_name);
			TextView from = headerView.findViewById(R.id.from_time);
			FrameLayout sep = headerView.findViewById(R.id.divider);
			String sheetName = jsonObject.optString("Name");
			String sta_str = optStringOrEmpty(jsonObject, "Start_Time");
			String sta_end = optStringOrEmpty(jsonObject, "End_Time");
			String sheetId = jsonObject.optString("id");
			JSONObject appointmentJson = jsonObject.getJSONObject("Appointment");
			String appointmentId = appointmentJson.getString("id");
			// Name lookup order is "Name", then "label"; if that gives an empty string, "name",
			// then "label", else empty.
			String appointment = DataFormatter.getStringField(appointmentJson, "Name", DataFormatter.getStringField(appointmentJson, "label", ""));
			if (appointment.isEmpty()) {
				appointment = DataFormatter.getStringField(appointmentJson, "name", DataFormatter.getStringField(appointmentJson, "label", ""));
			}
			label.setText(appointment);
			name.setText(sheetName);
			// An effectively final copy so the click lambda below can capture it.
			String appointmentName = appointment;
			label.setOnClickListener(v -> onConflictItemNameClick(appointmentId, appointmentName, v));

			name.setOnClickListener(v -> onTripDetailClick(activity, sheetId, v));

			String time_pattern = DateUtils.getTimePattern();
			// An empty or "null" time leaves the date null instead of being parsed.
			Date date1 = sta_str.isEmpty() ? null : DateUtils.parseDateWithDeviceLocale(
					"yyyy-MM-dd'T'HH:mm:ssZ", sta_str);
			Date date2 = sta_end.isEmpty() ? null : DateUtils.parseDateWithDeviceLocale(
					"yyyy-MM-dd'T'HH:mm:ssZ", sta_end);
			String str1 = date1 == null ? "" : DateUtils.formatDateWithDeviceLocale("dd MMM",
					date1);
			String str2 = date2 == null ? "" : DateUtils.formatDateWithDeviceLocale("dd MMM",
					date2);
			// Lowercase meridiem from the device pattern is uppercased; e.g. "9:30 am" becomes
			// "9:30 AM".
			String sta_time = date1 == null ? "" : DateUtils.formatDateWithDeviceLocale(
					time_pattern, date1).replace("am", "AM").replace("pm", "PM");
			String end_time = date2 == null ? "" : DateUtils.formatDateWithDeviceLocale(
					time_pattern, date2).replace("am", "AM").replace("pm", "PM");
			// When both ends format to the same day label D, the text is "D - 9:30 AM to 11:00
			// AM"; otherwise "D1, 9:30 AM to D2, 11:00 AM".
			String time = str1.equalsIgnoreCase(str2)
					? String.format("%s - %s to %s", str1, sta_time, end_time)
					: String.format("%s, %s to %s, %s", str1, sta_time, str2, end_time);
			// Without an end only "D, 9:30 AM" is shown and the divider is hidden.
			if (date2 == null || str2.isEmpty()) {
				time = String.format("%s, %s", str1, sta_time);
				sep.setVisibility(View.GONE);
			}
			// The text goes through the HTML parser, so markup in it is rendered rather than shown
			// literally.
			from.setText(Html.fromHtml(time));
			table.addView(headerView);
		}
		catch (Exception e){ZennonixTracker.logThrowable(e);}
	}

	/**
	 * Null guard needed because a dialog exists only after showConflictDialog has built one.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Gives the title when isHead is true, else the body, for the two dialog codes, filling in
	 * module display names; any other code yields "".
	 */
	public final String getConflictText(String code, boolean isHead) {
		String tripModule = ModulesSingleton.getModuleName("Trips", true);

		if (code.equalsIgnoreCase("CONFLICTING_TRIPS")) {
			String serviceAppName = ModulesSingleton.getModuleName("Service_Appointments", true);
			String serviceAppName_pl = ModulesSingleton.getModuleName("Service_Appointments", false);
			return isHead
					? StringUtils.getStringValue(FSM.getFSMInstance(), R.string.common_info_conflict_title, tripModule)
					: StringUtils.getStringValue(FSM.getFSMInstance(), R.string.common_conflict_msg, tripModule, serviceAppName, serviceAppName_pl, serviceAppName);
		} else if (code.equalsIgnoreCase("TRIP_ALREADY_OPEN")) {
			return isHead
					? StringUtils.getStringValue(FSM.getFSMInstance(), R.string.trip_info_trip_progress_already_head, tripModule)
					: StringUtils.getStringValue(FSM.getFSMInstance(), R.string.trip_info_trip_progress_already, tripModule, tripModule);
		}
		return "";
	}

	/**
	 * A null object, a missing key, a JSON null and the literal text "null" in any case all give
	 * "".
	 */
	public final String optStringOrEmpty(JSONObject obj, String key) {
		if (obj == null || obj.isNull(key)) return "";
		String s = obj.optString(key, "");
		return s.equalsIgnoreCase("null") ? "" : s;
	}

	/**
	 * Needs callback to be set; handleTripError supplies a default when it shows the dialog.
	 */
	public final void onConflictItemNameClick(String appointmentId, String appointment, View v) {
		dialog.dismiss();
		callback.onSelect(appointmentId, appointment);
	}

	/**
	 * Opens the trip's own detail screen by its id, not the appointment's.
	 */
	public final void onTripDetailClick(Activity activity, String sheetId, View v) {
		dialog.dismiss();
		activity.startActivity(TripDetailActivity.intentFor(sheetId));
	}

	public final void onDismissClick(View v) {
		dialog.dismiss();
	}

	/**
	 * tripId is the first trip's id captured while building the dialog; forceStopCallback must be
	 * set beforehand.
	 */
	public final void onForceStopClick(String tripId, View v) {
		dialog.dismiss();
		forceStopCallback.onForceStop(tripId);
	}

	public final void onCancelClick(View v) {
		dialog.dismiss();
	}

	public final void onCloseClick(View v) {
		dialog.dismiss();
	}

	/**
	 * Hiding the link after adding the rows keeps a second tap from adding them again.
	 */
	public final void onViewMoreClick(JSONArray timesheetJsonArray, LinearLayout table_lay, TextView view_more, View v) {
		try {
			// the first entry is already shown
			for (int i = 1; i < timesheetJsonArray.length(); i++) {
				addConflictItem(table_lay, timesheetJsonArray.getJSONObject(i), activity);
			}
			view_more.setVisibility(View.GONE);
		}
		catch (Exception e){ZennonixTracker.logThrowable(e);}
	}

	/**
	 * Default select action for an already-open trip: opens the schedule detail screen with the id
	 * and name as SA_ID and SA_NAME extras.
	 */
	public final void openRalriLor(String saId, String saName) {
		try {
			Intent intent = new Intent(activity, ScheduleDetailActivity.class);
			intent.putExtra("SA_ID", saId);
			intent.putExtra("SA_NAME", saName);
			activity.startActivity(intent);
		}
		catch (Exception e){ZennonixTracker.logThrowable(e);}
	}

	/**
	 * Default select action for conflicting trips, passing the same extras.
	 */
	public final void openRalriLorFromConflict(String saId, String saName) {
		try {
			Intent intent = new Intent(activity, ScheduleDetailActivity.class);
			intent.putExtra("SA_ID", saId);
			intent.putExtra("SA_NAME", saName);
			activity.startActivity(intent);
		}
		catch (Exception e){ZennonixTracker.logThrowable(e);}
	}

	@SuppressLint("SetTextI18n")
	public void showConflictDialog(JSONObject jsonObject, String code) {
		// Builds and shows the dialog for either conflict code; a null jsonObject, a missing
		// window or any other failure is logged and nothing is shown.
		try {
		JSONArray tripJsonArray = jsonObject.optJSONArray("Trips");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View headerView = inflater.inflate(R.layout.timesheet_conflict, null);
		TextView head = headerView.findViewById(R.id.head);
		AppCompatButton dismiss = headerView.findViewById(com.zoho.applock.R.id.start);
		TextView view_more = headerView.findViewById(R.id.view_more);
		LinearLayout table_lay = headerView.findViewById(R.id.timesheet_lay);
		TextView conflict_head = headerView.findViewById(R.id.timesheets_head);
		TextView summary = headerView.findViewById(R.id.summary);
		TextView force_stop_msg = headerView.findViewById(R.id.force_stop_msg);
		TextView cancel = headerView.findViewById(R.id.cancel);

		head.setText(getConflictText(code, true));
		summary.setText(getConflictText(code, false));

		String timesheet_head;
		// Conflicting trips get only a close button; any other code shows the running trip and may
		// offer a force stop.
		if (code.equalsIgnoreCase("CONFLICTING_TRIPS")) {
			timesheet_head = StringUtils.getStringValue(FSM.getFSMInstance(), R.string.common_info_entries_modified, ModulesSingleton.getModuleName("Trips", true));
			dismiss.setOnClickListener(this::onDismissClick);
		} else {
			String moduleName = ModulesSingleton.getModuleName("Trips", true);
			timesheet_head = StringUtils.getStringValue(FSM.getFSMInstance(), R.string.trip_text_running_trip, moduleName);

			// Force stop is offered only when enabled and at least one trip is listed; the main
			// button then reads Proceed and stops the first trip, and a Cancel button appears.
			if (forceStopEnabled && tripJsonArray != null && tripJsonArray.length() > 0) {
				String tripId = tripJsonArray.optJSONObject(0).optString("id");
				String tripName = tripJsonArray.optJSONObject(0).optString("Name");

				force_stop_msg.setVisibility(View.VISIBLE);
				String message = StringUtils.getStringValue(FSM.getFSMInstance(), R.string.common_info_force_stop_msg, tripName);
				force_stop_msg.setText(message);

				dismiss.setText(StringUtils.getStringValue(FSM.getFSMInstance(), R.string.common_action_proceed));
				dismiss.setOnClickListener(v -> onForceStopClick(tripId, v));

				cancel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(this::onCancelClick);
			} else {
				dismiss.setOnClickListener(this::onCloseClick);
			}
		}

		conflict_head.setText(timesheet_head);

		// The link appears only with two or more trips; e.g. three trips show one row, and a tap
		// adds the other two.
		int size = tripJsonArray != null ? tripJsonArray.length() : 0;
		if (size > 1) {
			view_more.setVisibility(View.VISIBLE);
		} else {
			view_more.setVisibility(View.GONE);
		}

		// An empty but non-null array passes a null row to addConflictItem, which logs the failure
		// and adds nothing.
		if (tripJsonArray != null) {
			addConflictItem(table_lay, tripJsonArray.optJSONObject(0), activity);
			view_more.setOnClickListener(v -> onViewMoreClick(tripJsonArray, table_lay, view_more, v));
		}

		builder.setView(headerView);
		dialog = builder.create();

		ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
		InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, 50);
		// Transparent background inset 50 pixels on each side; a null window throws here and the
		// dialog is not shown.
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(insetDrawable);

		// Tapping outside closes it without calling either callback.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		}
		catch (Exception e){ZennonixTracker.logThrowable(e);}
	}

	public void setCallback(ScheduleSelectListener callback) {
		this.callback = callback;
	}

	public void setForceStopCallback(ForceStopListener callback) {
		this.forceStopCallback = callback;
	}

	/**
	 * Call before showConflictDialog, since the flag is read only while building.
	 */
	public void setForceStopEnabled(boolean enabled) {
		this.forceStopEnabled = enabled;
	}
}

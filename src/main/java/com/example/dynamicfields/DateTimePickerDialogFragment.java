/*
 * Shows a dialog with a date picker and, optionally, a time picker on a second tab, and reports
 * the choice to a listener as a formatted string. newInstance stores setup in the arguments bundle
 * plus fields, and onCreateDialog reads them and builds the view via createDateTimePicker.
 * onCreateDialog picks the initial Calendar from saved state, the parsed selectedDate or minDate.
 * The pickers' own state saving is off, so onSaveInstanceState stores the Calendar and the show
 * listener pushes it back via setCurrentSelection. Date handling and formatting use the given
 * timezone when it is non-empty, otherwise the device default.
 */
package com.example.dynamicfields;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.localization.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimePickerDialogFragment extends DialogFragment {

    /**
     * When false, the tab bar is hidden and getCurrentSelection ignores the time picker, keeping
     * the current hour and minute.
     */
    boolean isDateTimePicker;
    /**
     * Opens on the time tab and hides the tab bar, so only the time picker is reachable; this
     * works only when isDateTimePicker is also true, since otherwise no tabs exist.
     */
    boolean isTimeOnly;

    /**
     * Upper bound for the date picker, set directly by newInstance rather than through the
     * arguments bundle.
     */
    Date maxDate;
    /**
     * Lower bound for the date picker, and the initial selection when there is no saved state and
     * selectedDate is empty.
     */
    Date minDate;
    /**
     * Receives the picked or cleared date.
     */

    DateTimePickerDialogInterface mListener;

    /**
     * Both pickers are null until createDateTimePicker runs, so getCurrentSelection,
     * setCurrentSelection and onSaveInstanceState need the dialog view to exist.
     */
    DatePicker datePickerDp;
    TimePicker timePickerTp;
    /**
     * Initially selected date, in outputDateFormat.
     */
    String selectedDate;
    /**
     * Format of selectedDate and of the picked date
     */
    String outputDateFormat;
    String inputDateFormat;
    /**
     * Check this to lock the screen orientation
     */
    private boolean lockOrientation;
    /**
     * Read once in onCreateDialog, so setClearEnable must be called before the dialog is created
     * for the Clear button to appear.
     */
    boolean clearEnable = false;
    /**
     * Pass the timezone of the user in which the date has to be picked/ shown
     */
    String timezone;

    /**
     * Booleans and strings go into the arguments bundle, while the listener and date bounds are
     * only assigned to fields of this instance. isTimeOnly is unboxed by putBoolean, so a null
     * value throws NullPointerException.
     */
    public static DateTimePickerDialogFragment newInstance(DateTimePickerDialogInterface mListener, boolean isDateTimePicker,
                                                           String selectedDate, String inputDateFormat, String outputDateFormat,
                                                           boolean lockOrientation, String timezone, Boolean isTimeOnly, Date minDate,
                                                           Date maxDate) {
        DateTimePickerDialogFragment fragment = new DateTimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isdatetimepicker", isDateTimePicker);
        args.putString("datevalue", selectedDate);
        args.putString("outputDateFormat", outputDateFormat);
        args.putString("inputDateFormat", inputDateFormat);
        args.putBoolean("lockOrientation", lockOrientation);
        args.putString("timezone", timezone);
        args.putBoolean("timeOnly", isTimeOnly);
        fragment.setArguments(args);
        fragment.mListener = mListener;
        fragment.minDate = minDate;
        fragment.maxDate = maxDate;
        return fragment;
    }

    /**
     * Scales density-independent pixels by the display density and truncates; for example 340dp at
     * density 3.0 gives 1020. Needs an attached context.
     */
    public int convertDpToPixel(float dp) {
        Resources resources = this.getContext().getResources();
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()));
    }

    /**
     * @param selectedTab 0 selects the date tab, 1 the time tab
     */
    public View createDateTimePicker(int selectedTab) {

        LayoutInflater inflator = LayoutInflater.from(getContext());

        // Inflated with no parent because AlertDialog.Builder.setView attaches it to the dialog.
        View dateTimeView = inflator.inflate(R.layout.date_time_picker, null, false);
        try {
            datePickerDp = dateTimeView.findViewById(R.id.date_picker);
            // setTime followed by getTimeInMillis yields the Date's own instant, so the timezone
            // set here does not change the bound passed to the picker.
            if (minDate != null) {
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                if (!timezone.isEmpty()) {
                    calendar.setTimeZone(TimeZone.getTimeZone(timezone));
                }
                calendar.setTime(minDate);
                datePickerDp.setMinDate(calendar.getTimeInMillis());
            }
            if (maxDate != null) {
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                if (!timezone.isEmpty()) {
                    calendar.setTimeZone(TimeZone.getTimeZone(timezone));
                }
                calendar.setTime(maxDate);
                datePickerDp.setMaxDate(calendar.getTimeInMillis());
            }
         timePickerTp = dateTimeView.findViewById(R.id.time_picker);
            // The pickers do not restore themselves; the fragment saves currentSelection and
            // reapplies it through setCurrentSelection when the dialog shows.
            datePickerDp.setSaveEnabled(false);
            timePickerTp.setSaveEnabled(false);
            TabLayout tabLayout = dateTimeView.findViewById(R.id.tabLayout);
            // Only this mode gets two tabs, date at position 0 and time at position 1, matching
            // the selectedTab values from onCreateDialog.
            if (isDateTimePicker) {
                tabLayout.addTab(
                        tabLayout
                                .newTab()
                                .setText(StringUtils.getStringValue(requireContext(), R.string.common_text_date)));
                tabLayout.addTab(
                        tabLayout
                                .newTab()
                                .setText(StringUtils.getStringValue(requireContext(), R.string.common_label_time)));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // INVISIBLE rather than GONE keeps the hidden picker's space, and
                        // onSaveInstanceState reads the time picker's visibility to remember the
                        // tab.
                        if (tab.getPosition() == 0) {
                            datePickerDp.setVisibility(View.VISIBLE);
                            timePickerTp.setVisibility(View.INVISIBLE);
                        } else {
                            datePickerDp.setVisibility(View.INVISIBLE);
                            timePickerTp.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                // Selecting after the listener is attached lets a selectedTab of 1 switch the
                // visibility to the time picker. An index without a tab yields null, and the
                // resulting exception is caught below.
                tabLayout.getTabAt(selectedTab).select();
                if (isTimeOnly) {
                    tabLayout.setVisibility(View.GONE);
                }
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure is logged and the partly configured view is still returned.
            ErrorResponse.printErrorResponse(e);
        }
        return dateTimeView;

    }

    /**
     * Starts from the current moment in the chosen zone and overwrites year, month and day from
     * the date picker; both use 0-based months, so picker month 0 is Calendar.JANUARY. Hour and
     * minute come from the time picker only in date-time mode, and seconds and milliseconds keep
     * their current values.
     */
    public Calendar getCurrentSelection() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        if (!timezone.isEmpty()) {
            calendar.setTimeZone(TimeZone.getTimeZone(timezone));
        }

        calendar.set(Calendar.DAY_OF_MONTH, datePickerDp.getDayOfMonth());
        calendar.set(Calendar.MONTH, datePickerDp.getMonth());
        calendar.set(Calendar.YEAR, datePickerDp.getYear());

        if (isDateTimePicker) {
            calendar.set(Calendar.HOUR_OF_DAY, timePickerTp.getHour());
            calendar.set(Calendar.MINUTE, timePickerTp.getMinute());
        }
        return calendar;
    }
    /**
     * A null format yields an empty string. The formatter uses the same zone as the Calendar, so
     * the picked fields print unchanged; for example 14:30 with pattern HH:mm gives 14:30.
     */
    public String getFormattedDate(Calendar calendar, String dateFormat) {
        if (dateFormat != null) {
            DateFormat df = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            if (!timezone.isEmpty()) {
                df.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            return df.format(calendar.getTime());
        } else {
            return "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are copied into fields on every creation, including after recreation. timezone
        // must be non-null, since it is checked with isEmpty throughout.
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            isDateTimePicker = bundle.getBoolean("isdatetimepicker");
            isTimeOnly = bundle.getBoolean("timeOnly");
            selectedDate = bundle.getString("datevalue");
            outputDateFormat = bundle.getString("outputDateFormat");
            inputDateFormat = bundle.getString("inputDateFormat");
            lockOrientation = bundle.getBoolean("lockOrientation");
            timezone = bundle.getString("timezone");
        }
        // Time-only mode opens on the time tab; saved state overrides both the tab and the
        // selection.
        int selectedTab = isTimeOnly ? 1 : 0;
        Calendar calendar = null;
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getBoolean("isTimePickerVisible") ? 1 : 0;
            calendar = (Calendar) savedInstanceState.getSerializable("currentSelection");
        } else {
            calendar = Calendar.getInstance(Locale.ENGLISH);
            // selectedDate is parsed with outputDateFormat, the same pattern used to report the
            // result; a parse failure is logged and leaves the current moment.
            if (!TextUtils.isEmpty(selectedDate)) {
                try {
                    Date date;
                    DateFormat df = new SimpleDateFormat(outputDateFormat, Locale.ENGLISH);
                    if (!timezone.isEmpty()) {
                        df.setTimeZone(TimeZone.getTimeZone(timezone));
                    }
                    date = df.parse(selectedDate);
                    if (date != null) {
                        calendar.setTime(date);
                    }
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            } else {
                // Without a preset value the dialog starts at minDate, or at now when there is no
                // lower bound.
                if (minDate != null) {
                    calendar.setTime(minDate);
                }
            }
        }
        // setTimeZone keeps the instant but changes which year, month, day and hour
        // setCurrentSelection reads, so the pickers show the time in the chosen zone.
        if (!timezone.isEmpty()) {
            TimeZone timeZone = TimeZone.getTimeZone(timezone);
            if (calendar != null) {
                calendar.setTimeZone(timeZone);
            }
        }

        AlertDialog.Builder ab = new AlertDialog.Builder(requireActivity())
                .setTitle(null)
                .setView(createDateTimePicker(selectedTab))
                .setPositiveButton(StringUtils.getStringValue(requireContext(), R.string.common_action_done), (dialog, which) -> {
                    // Done formats the pickers' selection with outputDateFormat and hands the
                    // string to the listener; the dialog closes after the button handler.
                    if (mListener != null) {
                        mListener.OnDateSelected(getFormattedDate(getCurrentSelection(), outputDateFormat));
                    }
                }).setNegativeButton(StringUtils.getStringValue(requireContext(), R.string.common_action_cancel), (dialogInterface, i) ->
                {
                    dialogInterface.dismiss();
                });


        AlertDialog createdDialog = ab.create();
        // The neutral Clear button is added to the created dialog before it is shown, and it calls
        // OnDateCleared without a date.
        if (clearEnable) {
            createdDialog.setButton(DialogInterface.BUTTON_NEUTRAL, StringUtils.getStringValue(requireContext(), R.string.common_action_clear), (dialogInterface, i) ->
            {
                if (mListener != null) {
                    mListener.OnDateCleared();
                }

            });
        }
        // Copied into an effectively final variable because calendar is reassigned above and a
        // lambda can only capture effectively final locals.
        Calendar calendar1 = calendar;
        // Applied on show, after the view with the pickers exists, so the selection overrides the
        // pickers' defaults.
        createdDialog.setOnShowListener(dialog -> {
            if (calendar1 != null) {
                setCurrentSelection(calendar1);
            }
        });
        return createdDialog;
    }

    @Override
    public void onPause() {
        // Releases the portrait lock set in onResume back to sensor-driven orientation while the
        // dialog is paused.
        if (lockOrientation) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lockOrientation) {
            if (getActivity() != null) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Dialog width is 340dp when the screen is taller than wide and 470dp otherwise, capped at
        // the screen width; for example, at density 3.0 a 1080px portrait screen gives min(1080,
        // 1020) = 1020px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Not cancelable, so back presses and outside touches do not close it; only the
            // buttons do.
            getDialog().setCancelable(false);
            int val = convertDpToPixel((displayMetrics.widthPixels < displayMetrics.heightPixels) ? 340 : 470);
            getDialog().getWindow().setLayout(Math.min(width, val), WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Calendar is Serializable, so the whole selection including its zone is stored; both
        // reads need the pickers created in createDateTimePicker.
        outState.putSerializable("currentSelection", getCurrentSelection());
        outState.putBoolean("isTimePickerVisible", timePickerTp.getVisibility() == View.VISIBLE);
    }

    /**
     * Callback for dialog dismissal
     */
    public interface SimpleDialogInterface {
        /**
         * called when the dialog is dismissed
         */
        void onDialogDismissed();

    }


    public void setClearEnable(boolean clearEnable) {
        this.clearEnable = clearEnable;
    }

    /**
     * OnDateSelected receives the Done result in outputDateFormat, and OnDateCleared is called on
     * the neutral Clear press; dismissal is inherited from SimpleDialogInterface.
     */
    public interface DateTimePickerDialogInterface extends SimpleDialogInterface {

        /************* Callbacks *******************/
        void OnDateSelected(String selectedDate);

        void OnDateCleared();

    }

    /**
     * Pushes the calendar's fields, read in the calendar's own zone, into the pickers; the month
     * stays 0-based for updateDate, and hour and minute are set only in date-time mode.
     */
    public void setCurrentSelection(Calendar calendar) {
        datePickerDp.updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (isDateTimePicker) {
            timePickerTp.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePickerTp.setMinute(calendar.get(Calendar.MINUTE));
        }
    }
}

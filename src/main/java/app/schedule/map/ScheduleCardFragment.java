/*
 * Shows one service appointment as a card inside a pager. onCreate uses the position argument to
 * pick the appointment and its coordinates out of the activity's ScheduleViewModel. onCreateView
 * inflates the card, wires its buttons and fills it with a layout chosen by the saved list-view
 * theme. The direction button opens a maps URL for the stored coordinates, the details link opens
 * the appointment's detail screen, and route-distance updates from the view model trigger a read
 * of the user's saved location. appointment and latLng are set only in onCreate, so every later
 * step depends on that lookup having succeeded.
 */
package app.schedule.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;

import app.notes.DataFormatter;
import app.notes.Pref;
import app.ralrilor.list.AppointmentListAdapter;
import app.analytics3.ZennonixTracker;
import app.ui.binding2.FragmentCardBinding;

import customview2.ThemeConstants;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment showing a single service appointment card
 */
public class ScheduleCardFragment extends Fragment {
    /**
     * Bundle key holding this card's index into the view model's appointment-to-coordinates map.
     */
    public static final String ARG_POSITION = "position";

    /**
     * Set in onCreateView; getCardView returns null until then.
     */
    public FragmentCardBinding binding;
    public AppointmentList appointment;
    /**
     * Coordinates as [latitude, longitude], read by index 0 and 1 in openMap, setupContentView and
     * onLocationsChanged; null when the lookup in onCreate failed.
     */
    public ArrayList<Double> latLng;
    public ScheduleViewModel scheduleViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes from the hosting activity cast to ScheduleActivity, so every card
        // on that screen reads the same appointment map.
        scheduleViewModel = ScheduleActivity.createViewModel((ScheduleActivity) requireActivity());
        Bundle args = getArguments();
        if (args != null) {
            try {
                int position = args.getInt(ARG_POSITION);
                // Keys and values are copied into two lists and indexed with the same position,
                // which pairs an appointment with its coordinates as long as the map iterates keys
                // and values in matching order; for position 2 both lists yield their third entry.
                ArrayList<AppointmentList> appointmentsList = new ArrayList<>(scheduleViewModel.getLatLngMap().keySet());
                ArrayList<ArrayList<Double>> locations = new ArrayList<>(scheduleViewModel.getLatLngMap().values());
                appointment = appointmentsList.get(position);
                latLng = locations.get(position);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentCardBinding.inflate(inflater, container, false);
        CardView cardView = binding.cardView;

        float initialElevation = cardView.getCardElevation();
        // Max elevation is the layout's elevation times ELEVATION_FACTOR, so a 2dp card gets a
        // 16dp maximum.
        float maxElevation = initialElevation * CardProvider.ELEVATION_FACTOR;
        cardView.setMaxCardElevation(maxElevation);

        // Both steps read appointment and latLng, which onCreate has already filled.
        setupListeners();
        setupContentView();
        return binding.getRoot();
    }


    private void setupListeners() {
        binding.moreDetails.setOnClickListener(this::openScheduleDetail);
        // Without coordinates the direction button is hidden, so openMap is only reachable when
        // latLng is set.
        if (latLng != null) {
            binding.directionBtn.setVisibility(View.VISIBLE);
            binding.directionBtn.setOnClickListener(this::openMap);
        } else {
            binding.directionBtn.setVisibility(View.GONE);
        }
        // Bound to the view lifecycle, so the observer is dropped when the card's view is
        // destroyed even if the fragment itself is kept by the pager.
        scheduleViewModel.getRouteDistances().observe(getViewLifecycleOwner(), this::onLocationsChanged);
    }

    private void openScheduleDetail(View v) {
        // A card whose appointment was not found in onCreate opens nothing.
        if (getContext() != null && appointment != null) {
            Intent i = new Intent(getContext(), ScheduleDetailActivity.class);
            i.putExtra("SA_ID", appointment.getId());
            i.putExtra("SA_NAME", appointment.getName());
            getContext().startActivity(i);
        }
    }

    private void openMap(View v) {
        // Builds a driving-directions URL with the card's coordinates as destination, so latLng
        // [12.9, 77.6] gives daddr=12.9,77.6.
        String url = "http://maps.google.com/maps?f=d&daddr=" + latLng.get(0) + "," + latLng.get(1) + "&dirflg=d&layer=t";
        Intent goToMarket = null;
        Uri webpage = Uri.parse(url);
        try {
            goToMarket = new Intent("android.intent.action.VIEW", webpage);
            // When no installed app can handle the URL a toast is shown instead of starting the
            // activity; an exception while starting it shows the same toast.
            if (getActivity() != null && goToMarket.resolveActivity(getActivity().getPackageManager()) == null) {
                Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
            } else {
                startActivity(goToMarket);
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
        }
    }

    private void setupContentView() {

        try {
            // A null latLng throws here, and the catch below logs it and leaves the theme area
            // empty.
            Double lati = latLng.get(0);
            Double longi = latLng.get(1);

            if (lati != null || longi != null) {
                // The card view's tag carries the coordinates as "lat,lng" text.
                binding.cardView.setTag(lati + "," + longi);
            }
            // Cleared first so a repeated call does not stack a second layout.
            binding.themeLay.removeAllViews();
            // The duration layout is used unless the saved preference names another theme.
            String defaultTheme = ThemeConstants.ThemeType.DurationView.name();
            String themeJsonArr = Pref.getString3("LIST_VIEW_THEMES", "");
            JSONArray fieldsArray = new JSONArray();
            if (themeJsonArr != null && !themeJsonArr.isEmpty()) {
                // The preference holds a JSON object whose "Service_Appointments" entry gives
                // theme_id and, for custom themes, a JSON-array string of fields.
                JSONObject themeObj = new JSONObject(themeJsonArr).optJSONObject("Service_Appointments");
                if (themeObj != null && themeObj.length() > 0) {
                    defaultTheme = themeObj.getString("theme_id");
                    if (defaultTheme.startsWith(ThemeConstants.ThemeType.CustomView.name())) {
                        String fields = DataFormatter.getStringField(themeObj, "fields", "");
                        if (fields != null && !fields.isEmpty()) {
                            fieldsArray = new JSONArray(fields);
                        }
                    }
                }
            }

            // Theme ids are tested in order: ContactView and AssetView by exact match ignoring
            // case, CustomView as a case-sensitive prefix, and anything else falls to the duration
            // layout. ContactView and AssetView call the same binder and differ only in its first
            // boolean argument.
            if (defaultTheme.equalsIgnoreCase(ThemeConstants.ThemeType.ContactView.name())) {
                View v = AppointmentListAdapter.bindContactView(requireActivity(), appointment, true, false, true);
                // Set scaled padding values
                int topPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                // 12dp and 8dp are converted to pixels for the screen density and truncated by the
                // cast, so at density 2.75 they become 33 and 22 pixels.
                int bottomPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                // Apply the scaled top and bottom padding
                v.setPadding(0, topPadding, 0, bottomPadding);
                binding.themeLay.addView(v);
            } else if (defaultTheme.equalsIgnoreCase(ThemeConstants.ThemeType.AssetView.name())) {
                View v = AppointmentListAdapter.bindContactView(requireActivity(), appointment, false, false, true);
                // Set scaled padding values
                int topPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                int bottomPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                // Apply the scaled top and bottom padding
                v.setPadding(0, topPadding, 0, bottomPadding);
                binding.themeLay.addView(v);
            } else if (defaultTheme.startsWith(ThemeConstants.ThemeType.CustomView.name())) {
                // Only this branch passes fieldsArray, which stays empty unless the theme supplied
                // fields.
                View v = AppointmentListAdapter.bindCustomViewUnselected(requireActivity(), appointment,
                        fieldsArray, true);
                // Set scaled padding values
                int topPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                int bottomPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                // Apply the scaled top and bottom padding
                v.setPadding(0, topPadding, 0, bottomPadding);
                binding.themeLay.addView(v);
            } else {
                // Also reached when the theme preference is missing, empty or unmatched.
                View v = AppointmentListAdapter.bindDurationView(requireActivity(), appointment, true);
                // Set scaled padding values
                int topPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                int bottomPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        FSM.instance.getResources().getDisplayMetrics()
                );
                // Apply the scaled top and bottom padding
                v.setPadding(0, topPadding, 0, bottomPadding);
                binding.themeLay.addView(v);
            }
        } catch (Exception e) {
            // Any failure, including malformed theme JSON, is logged, and the card keeps whatever
            // views were added before it.
            ZennonixTracker.logThrowable(e);
        }


    }

    @SuppressLint("SetTextI18n")
    public void loadUserLocation(Double from_lat, Double from_lng) {
        // Skipped once the fragment is detached.
        if (getContext() != null) {

            // Runs only when both card coordinates are non-zero, so a card at latitude 0 is
            // skipped.
            if (from_lat != 0d && from_lng != 0d) {
                String lat_lng = Pref.getString3("USER_LAT_LONG", "");
                if (lat_lng != null && !lat_lng.isEmpty()) {
                    // USER_LAT_LONG is expected as "lat,lng": "12.9,77.6" splits into "12.9" and
                    // "77.6", and each part is parsed as a Double; text that is not a number
                    // throws NumberFormatException.
                    List<String> latLong = new ArrayList<>(Arrays.asList(lat_lng.split(",")));
                    String user_lat = latLong.get(0);
                    String user_long = latLong.get(1);
                    if (user_lat != null && user_long != null) {
                        Double src_user_lat = Double.valueOf(user_lat);
                        Double src_user_lng = Double.valueOf(user_long);

                    }

                }
            }
        }
    }

    private void onLocationsChanged(ArrayList<?> s) {
        // Reacts only to a non-empty distance list, and only when this card has coordinates.
        if (s != null && s.size() > 0 && latLng != null) {
            loadUserLocation(latLng.get(0), latLng.get(1));
        }
    }

    public CardView getCardView() {
        // Null before onCreateView has run; ScheduleCardPagerAdapter.getCardView passes that null
        // on to its callers.
        return binding != null ? binding.cardView : null;
    }


}

/*
 * Lets the user pick coordinates for an address record on a map and write them back into the
 * record. onCreate reads the starting "Lat" and "Lng" arguments, onCreateView binds the views,
 * gets the activity-scoped TaxViewModel and starts the map load, and onResume wires the buttons
 * and the observer, so listeners exist only after the view model is set. The marker is created
 * only once the map is ready; until then it is null. After that, map taps, drags and records
 * observed from the view model's tertiary data all move it. Saving formats the marker position to
 * six decimals, stores it in the address form's record data and leaves the screen.
 */
package address.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.JsonUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import app.ui.binding2.AddressMapBinding;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import address.fetch.TaxViewModel;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import java.util.Arrays;
import androidx.core.content.res.ResourcesCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class AddressLocationFragment extends Fragment {

    /**
     * headText, addressSubText and latLngText are assigned by AddressInfoWindowAdapter each time
     * it inflates the window; the other views come from this fragment's layout.
     */
    public TextView headText;
    public LinearLayout locateCurrentButton;
    public TextView saveButton;
    public LinearLayout bottomLayout;
    public TextView addressSubText;
    public TextView latLngText;
    public TextView geoSourceText;
    public TextView sourceText;
    public TextView geoSourceTimeText;
    public FrameLayout geoSourceDivider;
    /**
     * Stay at 0.0 when no arguments are given, so the map then opens at latitude 0, longitude 0.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    public GoogleMap googleMap;
    /**
     * Set in onMapReady and reassigned by MarkerDragListener; handlers that use it assume the map
     * is already ready.
     */
    public Marker marker;

    public TaxViewModel viewModel;


    // Renders the drawable into a bitmap so it can be used as a marker icon
    private BitmapDescriptor toBitmapDescriptor(Drawable vectorDrawable) {

        if (vectorDrawable != null) {
            // Drawables start with empty bounds and would draw nothing, so the bounds are set to
            // the intrinsic size, matching the bitmap created below.
            vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.draw(canvas);

            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        return null;
    }


    /**
     * Runs on every resume, so the old observers are removed first; each method reference is a new
     * observer object, and without the removal one would be added per resume.
     */
    private void bindListeners() {

        locateCurrentButton.setOnClickListener(this::onLocateCurrentClicked);

        saveButton.setOnClickListener(this::onSaveClicked);

        viewModel.getTertiaryData().removeObservers(this);
        viewModel.getTertiaryData().observe(this, this::onRecordChanged);

    }

    private void onLocateCurrentClicked(View v) {
        searchRecordAddress();
    }

    /**
     * Needs the marker from onMapReady. When the view model has no address form, nothing is
     * written and the screen stays open; exceptions are logged and also leave the screen open.
     */
    private void onSaveClicked(View v) {

        try {
            LatLng markerPos = marker.getPosition();

            if (viewModel.getAddressForm() != null) {
                JSONObject obj = viewModel.getAddressForm().getRecordData();

                // Coordinates are stored with exactly six decimals, without grouping
                DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                format.setMaximumFractionDigits(6);
                format.setMinimumFractionDigits(6);
                format.setGroupingUsed(false);

                // Both coordinates are stored as strings, for example 12.3456789 is stored as
                // "12.345679".
                obj.put("Latitude", format.format(markerPos.latitude));
                obj.put("Longitude", format.format(markerPos.longitude));
                viewModel.getAddressForm().setRecordData(obj);
                // Leaves only after setRecordData has received the updated object.
                requireActivity().onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Null values are skipped. After a record is shown, the LiveData is reset to null so that a
     * later resume, which observes again, does not replay the same record.
     */
    private void onRecordChanged(JSONObject recd) {
        if (recd != null) {
            showRecordLocation(recd);
            viewModel.getTertiaryData().setValue(null);
        }
    }

    private void onBackClicked(View v) {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Missing address fields default to empty strings. The lookup is posted to the current
     * thread's looper rather than run inline, so it starts after the current click handling has
     * returned.
     */
    public final void searchRecordAddress() {

        try {
            if (viewModel.getAddressForm() != null) {
                JSONObject jsonObject = viewModel.getAddressForm().getRecordData();
                String addrStreet1 = JsonUtils.getStringField(jsonObject, "Street_1", "");
                String addrStreet2 = JsonUtils.getStringField(jsonObject, "Street_2", "");
                String addrCity = JsonUtils.getStringField(jsonObject, "City", "");
                String addrState = JsonUtils.getStringField(jsonObject, "State", "");
                String addrCountry = JsonUtils.getStringField(jsonObject, "Country", "");
                String addrZipCode = JsonUtils.getStringField(jsonObject, "Zip_Code", "");

                // The lambda captures the field values read now; later edits to the record do not
                // affect this lookup.
                Runnable runnable = () -> saveAddress(addrStreet1, addrStreet2, addrCity, addrState, addrCountry, addrZipCode);

                Handler handler = new Handler(Looper.myLooper());

                handler.post(runnable);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getDouble returns 0.0 for a missing key, matching the field defaults.
            latitude = getArguments().getDouble("Lat");
            longitude = getArguments().getDouble("Lng");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AddressMapBinding binding = AddressMapBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        try {
            // A failure in the inset setup is only logged; the view is still built and returned.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, Arrays.asList(binding.geoToolbar), Arrays.asList(binding.bottomLayout, binding.locateCurrentLay), null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // Scoped to the activity, so this fragment and anything else in the same activity that
        // asks for TaxViewModel this way get the same instance, including its address form.
        viewModel = new ViewModelProvider(requireActivity()).get(TaxViewModel.class);

        Toolbar toolbar = view.findViewById(R.id.geo_toolbar);
        saveButton = view.findViewById(R.id.save_geo);
        locateCurrentButton = view.findViewById(R.id.locate_current);
        bottomLayout = view.findViewById(R.id.bottom_lay);
        geoSourceDivider = view.findViewById(R.id.geo_source_divider);
        geoSourceText = view.findViewById(R.id.geo_source);
        sourceText = view.findViewById(R.id.source);
        geoSourceTimeText = view.findViewById(R.id.geo_source_time);

        // The toolbar becomes the action bar with an up arrow, and its navigation click goes
        // through onBackClicked.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        toolbar.setNavigationOnClickListener(this::onBackClicked);

        // Runs after the views are bound, because onMapReady reads bottomLayout for the map
        // padding.
        initMap();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindListeners();
    }

    /**
     * Reuses a map fragment already in the container, for example one restored by the fragment
     * manager, and only adds a new one when none exists; in both cases onMapReady is called once
     * the map is available.
     */
    public final void initMap() {

        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.address_map);

            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();

                if (getChildFragmentManager() != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.address_map, mapFragment);
                    transaction.commit();
                }
            }

            mapFragment.getMapAsync(this::onMapReady);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Passes the six address parts and two fixed flags to the view model, which performs the
     * lookup.
     */
    public final void saveAddress(String addrStreet1, String addrStreet2, String addrCity, String addrState, String addrCountry, String addrZipCode) {
        viewModel.fetchRecordData(addrStreet1, addrStreet2, addrCity, addrState, addrCountry, addrZipCode, false, true);
    }

    /**
     * Installed as the map click listener, so a tap moves the marker to the tapped point and
     * closes any open window.
     */
    public final void moveMarker(LatLng loc) {
        marker.setPosition(loc);
        marker.hideInfoWindow();
    }

    /**
     * Opens at the argument coordinates with zoom 7 and creates the draggable marker that the
     * other handlers rely on.
     */
    public final void onMapReady(GoogleMap map) {

        try {
            googleMap = map;

            LatLng loca = new LatLng(latitude, longitude);

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 7));
            marker = googleMap.addMarker(new MarkerOptions().position(loca)
                    .draggable(true)
                    .anchor(0.5f, 4.2f)
                    .icon(toBitmapDescriptor(ResourcesCompat.getDrawable(getResources(), R.drawable.address_marker, null))));

            // Returning true consumes the tap, so the map's default response to a marker click
            // does not run, and any open window is closed.
            googleMap.setOnMarkerClickListener(marker -> {
                marker.hideInfoWindow();
                return true;
            });

            // The drag listener keeps the marker field pointing at the dragged marker.
            googleMap.setOnMarkerDragListener(new MarkerDragListener(this));

            googleMap.setOnMapClickListener(this::moveMarker);


            // The adapter fills its window from a reverse-geocode of the marker position.
            googleMap.setInfoWindowAdapter(new AddressInfoWindowAdapter(this));

            googleMap.getUiSettings().setMyLocationButtonEnabled(true);

            // Keep the map content clear of the bottom layout
            googleMap.setPadding(0, 0, 0, bottomLayout.getHeight() + 30);
            marker.hideInfoWindow();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A record with fields moves the marker only when both "lat" and "lng" are non-empty, and an
     * unparsable value throws, which is logged and skips the geocode time. An empty record shows a
     * toast naming the Addresses module.
     */
    public final void showRecordLocation(JSONObject recd) {

        try {
            if (recd.length() > 0) {
                String tempLat = JsonUtils.getStringField(recd, "lat", "");
                String tempLng = JsonUtils.getStringField(recd, "lng", "");

                if (!tempLat.isEmpty() && !tempLng.isEmpty()) {
                    LatLng locn = new LatLng(Double.parseDouble(tempLat), Double.parseDouble(tempLng));
                    marker.setPosition(locn);

                    // moveCamera jumps without animation, unlike the animated camera move in
                    // onMapReady, and uses the same zoom 7.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locn, 7));

                    marker.hideInfoWindow();
                }

                String tempTime = JsonUtils.getStringField(recd, "Google_Geocodedtime", "");

                // The source views are made visible only when a geocode time is present; nothing
                // here hides them again for a later record without one.
                if (!tempTime.isEmpty()) {
                    geoSourceText.setVisibility(View.VISIBLE);
                    sourceText.setVisibility(View.VISIBLE);
                    geoSourceTimeText.setVisibility(View.VISIBLE);
                    geoSourceDivider.setVisibility(View.VISIBLE);

                    // The stored time is converted between the two patterns given, so an
                    // unexpected format depends on DateUtils's handling.
                    String geoSourceTime = DateUtils.convertDateString(tempTime, "MMM dd, yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");

                    // The text starts with a space and ends with ", " because the converted date
                    // follows in its own view.
                    geoSourceText.setText(" " + StringUtils.getStringValue(FSM.instance, R.string.common_text_google_geo_code_api) + ", ");
                    geoSourceTimeText.setText(geoSourceTime);

                }


            } else {

                Object[] replaceTexts = {ModulesSingleton.getModuleName("Addresses", true)};
                String addressError = StringUtils.getStringValue(FSM.instance, R.string.form_info_locate_add_error, replaceTexts);
                Toast.makeText(getContext(), addressError, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

}

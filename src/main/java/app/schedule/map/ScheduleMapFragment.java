/*
 * Shows the list view model's appointments as points on a Google map, with a swipeable card pager
 * below it, and keeps a current-location marker and the two location buttons in step with a stored
 * "lat,lng" preference. onResume drives the flow: it reads the current appointment list and turns
 * service addresses into coordinate pairs stored in the shared ScheduleViewModel. It then obtains
 * the map asynchronously, and onMapReady stores the map and redraws markers, bounds and pager.
 * Three view-model values carry state between steps: the coordinate map, routeDistances holding
 * the user's position, and distancesEvent, a one-shot request to recenter on the selected card.
 * Permission and settings checks run through the view model, and preference flags remember earlier
 * denials.
 */
package app.schedule.map;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.LocationHelper;
import app.notes.Pref;
import app.notes.PricingDialogs;
import app.ui.binding2.ActivityMapsBinding;
import app.util.AesUtils;

import com.example.localization.utils.StringUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceAddress;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.ralriLor.saListPage.SaListViewModel;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;

import app.callback.ResultCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shows the scheduled appointments on a map together with a swipeable card carousel. */
public class ScheduleMapFragment extends Fragment implements CarouselPageTransformer.OnPositionSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Inflated in onCreateView; almost every later method dereferences it, so they must not run
     * before the view exists.
     */
    public ActivityMapsBinding binding;
    /**
     * Maps each appointment to its [latitude, longitude] pair in list order; insertion order
     * matters because setupPager builds cards in the key order of the view model's copy of this
     * map. Replaced with a new map on each mapAppointmentLocations call.
     */
    public LinkedHashMap<AppointmentList, ArrayList<Double>> appointmentLocations = new LinkedHashMap<>();
    /**
     * Display strings for each appointment keyed by appointment id, filled in updateMapMarkers; a
     * later appointment with the same id overwrites the earlier entry.
     */
    public HashMap<String, HashMap> markerData = new HashMap<>();
    public ScheduleViewModel viewModel;
    public SaListViewModel listViewModel;
    /**
     * Held so the same listener instance that was registered can later be passed to unregister.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * The pager callback currently registered, remembered so setupPager can unregister it before
     * installing a new one; without this, each rebuild would add another callback.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * Called by the carousel transformer when a card settles; redraws the overlay marker at that
     * card's coordinates.
     */
    @Override
    public void onPositionSelected(final LatLng latLng) {
        binding.mapOverlayLayout.refreshMarkerAt(latLng);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivityMapsBinding.inflate(inflater, container, false);

        // Both view models come from the hosting ScheduleActivity, so the cast requires this
        // fragment to live in that activity, and map and list state are shared with it.
        viewModel = ScheduleActivity.createViewModel((ScheduleActivity) requireActivity());
        listViewModel = ScheduleActivity.createListController((ScheduleActivity) requireActivity());

        // Keeps one neighbouring card laid out on each side so the carousel transform has adjacent
        // pages to show.
        binding.mapDetails.setOffscreenPageLimit(1);

        CardSpacingDecoration cardSpacingDecoration = new CardSpacingDecoration();

        // Add the card spacing decoration
        binding.mapDetails.addItemDecoration(cardSpacingDecoration);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in each onResume.
        unregisterPreferenceListener();
    }

    /**
     * Multiplies by the screen density. For example, 2 dp on a display with density 2.75 gives 5.5
     * px, which is the kind of card spacing passed to the pager adapter.
     */
    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the inactivity check so an inactive user still sees the not-supported
        // message; the early return then skips all map, location and listener setup.
        updateMapSupportState();
        if(ApplicationUtil.isUserInactive()) {
            return;
        }
        registerPreferenceListener();
        // The coordinate map is built first, then setupMap requests the map and onMapReady redraws
        // from it. If a GoogleMap from an earlier resume is still stored in the view model,
        // markers are already drawn here.
        loadAppointments();
        setupMap();
        // Attached after the first drawing pass; it removes earlier observers itself, so repeated
        // resumes do not duplicate them.
        observeViewModel();
        updateLocationPermissionUi();
    }

    public final void registerPreferenceListener() {
        // Both this listener and onSharedPreferenceChanged route into handleLatLongPreference; the
        // listener watches the "appPreference" file of the application context.
        preferenceListener = this::handleLatLongPreference;
        Context context = FSM.instance.getApplicationContext();
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        handleLatLongPreference(sharedPreferences, key);
    }

    public final void handleLatLongPreference(SharedPreferences preferences, String key) {
        // Reacts only to "USER_LAT_LONG", stored as "lat,lng". For example, "12.97,77.59" becomes
        // [12.97, 77.59] in routeDistances, and the buttons swap so locate-me shows. An empty
        // value sets routeDistances to null.
        if (key != null && key.equals("USER_LAT_LONG")) {
            String latlng = preferences.getString("USER_LAT_LONG", "");
            if(!latlng.equals("")) {
                List<String> ll = new ArrayList<>(Arrays.asList(latlng.split(",")));
                String lat = ll.get(0); // currentLocation lat
                String lng = ll.get(1); // currentLocation lon
                if (lat != null && lng != null) {
                    ArrayList<Double> currentLocation = new ArrayList<>();
                    currentLocation.add(Double.valueOf(lat));
                    currentLocation.add(Double.valueOf(lng));
                    // Notifies the routeDistances observer, which redraws the user marker through
                    // showCurrentLocation.
                    viewModel.getRouteDistances().setValue(currentLocation);
                    binding.userLocation.setVisibility(View.INVISIBLE);
                    binding.locateMe.setVisibility(View.VISIBLE);
                }
            } else {
                viewModel.getRouteDistances().setValue(null);
            }
        }
    }

    public final void unregisterPreferenceListener() {
        if(getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences("appPreference", Context.MODE_PRIVATE);
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    public final void updateMapSupportState() {
        if (ApplicationUtil.isUserInactive()) {
            // For inactive users the message replaces the map container and card pager. For active
            // users this method only hides the message; updateMapMarkers and showCurrentLocation
            // make the map visible.
            binding.noMapsMsg.setText(Html.fromHtml(StringUtils.getStringValue(FSM.instance, R.string.offline_info_map_not_supported)));
            binding.noMaps.setVisibility(View.VISIBLE);
            binding.mapContainer.setVisibility(View.GONE);
            binding.mapDetails.setVisibility(View.GONE);
            return;
        }
        binding.noMaps.setVisibility(View.GONE);
    }
    private void loadAppointments() {
        try {
            // Reads the paged list's current value once instead of observing it, so the map
            // reflects the list as of this resume.
            List<AppointmentList> appointments = listViewModel.getPagedAppointmentsLiveData().getValue();
            // Cleared first so points from a previous, larger list do not remain on the overlay.
            binding.mapOverlayLayout.clearMarkers();
            if(appointments !=null && appointments.size()>0){
                mapAppointmentLocations(appointments);
                binding.zoomout.setVisibility(View.VISIBLE);
            }else{
                // With no appointments, the pager and zoom-out button are hidden and the camera
                // falls back to the whole-world view.
                binding.mapDetails.setVisibility(View.GONE);
                binding.zoomout.setVisibility(View.GONE);
                moveCameraToDefault();
            }
            binding.mapOverlayLayout.updateMarkerPositions();
        } catch (Exception ex){
            // Any failure while loading is logged through the tracker and does not reach the
            // caller.
            ZennonixTracker.logThrowable(ex);
        }
    }

    private void observeViewModel() {
        // Removing this owner's earlier observers before observing leaves exactly one observer per
        // value. routeDistances changes redraw the user marker; distancesEvent changes recenter on
        // the selected card.
        viewModel.getRouteDistances().removeObservers(getViewLifecycleOwner());
        viewModel.getRouteDistances().observe(getViewLifecycleOwner(), this::onUserLocationChanged);
        binding.userLocation.setOnClickListener(this::checkLocationAccess);
        binding.locateMe.setOnClickListener(this::moveToUserLocation);
        viewModel.getDistancesEvent().removeObservers(getViewLifecycleOwner());
        viewModel.getDistancesEvent().observe(getViewLifecycleOwner(), this::onFocusLocationChanged);
    }

    public final void updateLocationPermissionUi() {
        Context context = getContext();
        if(context == null) {
            return;
        }
        // If the "User_Locations" feature is off, or permission was denied before, the
        // enable-location button is shown and nothing is requested. Otherwise permission is
        // checked through the view model, and when that returns true, location settings are
        // checked. Unlike checkLocationAccess, this path respects the stored denial.
        if(PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")) {
            if(Pref.getBoolean("LOCATION_PERMISSION_DENIED", false)) {
                binding.userLocation.setVisibility(View.VISIBLE);
                binding.locateMe.setVisibility(View.INVISIBLE);
            }
            else if(viewModel.handleLocationPermission(context, 199)) {
                checkLocationSettings();
            }
        } else {
            binding.userLocation.setVisibility(View.VISIBLE);
            binding.locateMe.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The argument is ignored; showCurrentLocation re-reads the position from preferences. Skipped
     * while detached.
     */
    public final void onUserLocationChanged(ArrayList<Double> distances) {
        if(getContext() != null) {
            showCurrentLocation();
        }
    }

    /**
     * Consumes the recenter request posted by the pager. A non-empty [lat, lng] centers the camera
     * there at zoom 12; an empty list falls back to the default view. Resetting to null marks the
     * request handled, and the null check above makes that reset do nothing when it is observed.
     */
    public final void onFocusLocationChanged(ArrayList<Double> distances) {
        if (viewModel.getGoogleMap() != null && distances != null) {
            if(distances.size()>0){
                LatLng latLng = new LatLng(distances.get(0),distances.get(1));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)       // Sets the center of the map to current location
                        .zoom(12)
                        .build();
                viewModel.getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                binding.mapOverlayLayout.updateMarkerPositions();
            }else{
                moveCameraToDefault();
                binding.mapOverlayLayout.updateMarkerPositions();
            }
            viewModel.getDistancesEvent().setValue(null);
        }
    }

    /**
     * Runs when the enable-location button is tapped. Clearing both denial flags lets an explicit
     * tap ask for permission and settings resolution again after earlier refusals. With the
     * feature off, the unsupported-feature dialog appears instead.
     */
    private void checkLocationAccess(View view) {
        if(getContext() == null) {
            return;
        }
        if(PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")) {
            Pref.putBoolean("LOCATION_PERMISSION_DENIED", false);
            Pref.putBoolean("LOCATION_SETTINGS_DENIED", false);
            if(viewModel.checkLocationPermission(getContext(), 199)) {
                checkLocationSettings();
            }
        } else {
            PricingDialogs.showUnsupportedFeatureDialog(StringUtils.getStringValue(FSM.instance, R.string.common_text_maps),getContext(), getLayoutInflater());
        }
    }

    /**
     * Moves the camera to the stored position at zoom 12 when one exists and the map is ready. It
     * then repeats the permission and settings flow of checkLocationAccess so the position can be
     * refreshed. Errors are logged, not rethrown.
     */
    private void moveToUserLocation(View view) {
        try {
            ArrayList<Double> userLocation = viewModel.getRouteDistances().getValue();
            if(userLocation != null && userLocation.size() > 0) {
                Double lat = userLocation.get(0);
                Double lon = userLocation.get(1);
                if(viewModel.getGoogleMap() != null) {
                    LatLng latLng = new LatLng(lat,lon);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)       // Sets the center of the map to current location
                            .zoom(12)
                            .build();
                    viewModel.getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }

            if(getContext() == null) {
                return;
            }
            if(PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")) {
                Pref.putBoolean("LOCATION_PERMISSION_DENIED", false);
                Pref.putBoolean("LOCATION_SETTINGS_DENIED", false);
                if(viewModel.checkLocationPermission(getContext(), 199)) {
                    checkLocationSettings();
                }
            } else {
                PricingDialogs.showUnsupportedFeatureDialog(StringUtils.getStringValue(FSM.instance, R.string.common_text_maps),getContext(), getLayoutInflater());
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * A missing address or a blank latitude or longitude defaults to 0.0; for example, latitude
     * "12.9" with no longitude gives [12.9, 0.0]. A value that fails to parse throws before the
     * put, so that appointment is logged and left out of both map and pager.
     */
    public final void mapAppointmentLocations(List<AppointmentList> appointments) {
        appointmentLocations = new LinkedHashMap<>();
        if(appointments != null && appointments.size()>0){
            for(int i = 0;i<appointments.size();i++){
                try {
                    double lat = 0.0,lng=0.0;
                    AppointmentList appointment = appointments.get(i);
                    ServiceAddress sa = appointment.getServiceAddress();
                    if(sa!=null) {
                        String latitude = sa.getLatitude();
                        String longitude = sa.getLongitude();
                        if (latitude != null && !latitude.isEmpty()) {
                            lat = Double.parseDouble(latitude);
                        }
                        if (longitude != null && !longitude.isEmpty()) {
                            lng = Double.parseDouble(longitude);
                        }
                    }
                    ArrayList<Double> latLng = new ArrayList<>();
                    latLng.add(lat);
                    latLng.add(lng);

                    appointmentLocations.put(appointment,latLng);
                } catch (Exception ex){
                    ZennonixTracker.logThrowable(ex);
                }
            }
            // updateMapMarkers and setupPager read the view model's map, so it must be set before
            // they run.
            viewModel.setLatLngMap(appointmentLocations);
        }
        updateMapMarkers();
    }

    /**
     * Callback from getMapAsync. The map is cleared, and the stored marker list is emptied with it
     * because clear removes those markers. The overlay is bound to the map before markers are
     * redrawn, so updateMapMarkers can center or fit the camera through it.
     */
    public final void onMapReady(GoogleMap googleMap) {
        googleMap.clear();
        viewModel.setGoogleMap(googleMap);
        if(viewModel.getListEvent().getValue()!=null && viewModel.getListEvent().getValue().size()>0) {
            viewModel.getListEvent().getValue().clear();
        }

        binding.mapOverlayLayout.setupMap(googleMap);
        viewModel.getGoogleMap().getUiSettings().setMapToolbarEnabled(false);

        binding.mapOverlayLayout.updateMarkerPositions();
        binding.mapOverlayLayout.invalidate();

        updateMapMarkers();
    }

    /**
     * Handler behind the zoom-out button. Null bounds, which updateMapMarkers passes when no point
     * was collected, make the tap do nothing. A single point is centered on, since its bounds have
     * no extent; several points are fitted.
     */
    public final void zoomToBounds(LatLngBounds bounds, ArrayList<LatLng> points, View view) {
       if(bounds!=null){
           try{
               if(points.size()==1){
                   binding.mapOverlayLayout.centerOn(points.get(0));
                } else{
                   binding.mapOverlayLayout.fitBounds(bounds);
                }
               binding.mapOverlayLayout.updateMarkerPositions();
           }catch (Exception ex){
               ZennonixTracker.logThrowable(ex);
           }
       }
    }
    /**
     * Caches the last known location through the helper; called once location settings are
     * satisfied.
     */
    public void requestLocationUpdates() {
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.cacheLastKnownLocation();
    }

    /**
     * Redraws from the view model's coordinate map and does nothing without a stored GoogleMap and
     * an attached context. Each appointment's strings go into markerData, and distinct coordinates
     * are added to the bounds builder. For example, two appointments at the same address
     * contribute one point.
     */
    public final void updateMapMarkers() {
        try {
            if (viewModel.getGoogleMap() != null && getContext() != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                viewModel.getGoogleMap().clear();
                if (viewModel.getListEvent().getValue() != null && !viewModel.getListEvent().getValue().isEmpty()) {
                    viewModel.getListEvent().getValue().clear();
                }

                ArrayList<LatLng> points = new ArrayList<>();
                if (!viewModel.getLatLngMap().isEmpty()) {
                    for (Map.Entry<AppointmentList, ArrayList<Double>> entry : viewModel.getLatLngMap().entrySet()) {
                        try {
                            AppointmentList appointment = entry.getKey();
                            String title = appointment.getName();
                            String saTime = viewModel.getAppointmentTimeRange(appointment);
                            String saStatus = appointment.getStatus();
                            String saId = appointment.getId();
                            ArrayList<Double> latlng = entry.getValue();
                            Double lat = latlng.get(0);
                            Double lng = latlng.get(1);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("Title", title);
                            hashMap.put("Id", saId);
                            hashMap.put("saTime", saTime);
                            hashMap.put("saStatus", saStatus);
                            hashMap.put("latitude", String.valueOf(lat));
                            hashMap.put("longitude", String.valueOf(lng));
                            markerData.put(saId, hashMap);
                            if (lat != null && lng != null) {
                                LatLng point = new LatLng(lat, lng);
                                if (!points.contains(point)) {
                                    points.add(point);
                                    builder.include(point);
                                }
                            }
                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }
                    }
                }
                // The stored user position gets its own marker tagged "0" and is written to
                // routeDistances; without one, the enable-location button is shown instead.
                String currentLocation = Pref.getString3("USER_LAT_LONG", "");
                if (currentLocation != null && !currentLocation.isEmpty()) {
                    String[] latlng = currentLocation.split(",");
                    Double lat = Double.valueOf(latlng[0]); // currentLocation lat
                    Double lng = Double.valueOf(latlng[1]); // currentLocation lon
                    if (lat != null && lng != null) {
                        ArrayList<Double> currentLoc = new ArrayList<Double>() {{
                            add(lat);
                            add(lng);
                        }};
                        LatLng latLng = new LatLng(currentLoc.get(0), currentLoc.get(1));
                        addMarker(latLng, "0", viewModel.getGoogleMap());
                        viewModel.getRouteDistances().setValue(currentLoc);
                        binding.userLocation.setVisibility(View.INVISIBLE);
                        binding.locateMe.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.userLocation.setVisibility(View.VISIBLE);
                    binding.locateMe.setVisibility(View.INVISIBLE);
                }
                // The pager is rebuilt after the data is refreshed so cards match the current
                // coordinate map.
                setupPager();
                binding.mapLoading.setVisibility(View.GONE);
                binding.mapContainer.setVisibility(View.VISIBLE);

                // Bounds stay null when no point was collected, because building an empty
                // LatLngBounds.Builder throws. The zoom-out listener captures these bounds and
                // points so later taps return to this fit.
                LatLngBounds bounds = null;
                if (points.size() > 0 && viewModel.getGoogleMap() != null) {
                    bounds = builder.build();
                    fitMapToPlaces(bounds, points);
                }
                LatLngBounds finalBounds = bounds;
                binding.zoomout.setOnClickListener(v -> zoomToBounds(finalBounds, points, v));
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Camera-idle handler installed by fitMapToPlaces. It adds one pulse per point, indexed by its
     * place in the list, then removes itself so pulses are added only on the first idle after the
     * fit.
     */
    public final void updateMarkerPositions(ArrayList<LatLng> points) {
     for (int i = 0; i < points.size(); i++) {
            binding.mapOverlayLayout.addPulseAt(i,points.get(i));
        }
        binding.mapOverlayLayout.setOnCameraIdleListener(null);
    }

    /**
     * Camera-move handler; redraws the overlay so it tracks the map while the camera moves.
     */
    public final void refreshMap() {
        binding.mapOverlayLayout.updateMarkerPositions(); // redraw overlay
    }

    /**
     * Returns early without an overlay or map. It centers on a single point or fits all points,
     * then installs the one-time idle listener for pulses and the move listener that keeps the
     * overlay in step.
     */
    public void fitMapToPlaces(final LatLngBounds bounds, final ArrayList<LatLng> points) {
        if (binding.mapOverlayLayout == null || viewModel.getGoogleMap() == null) return;

        if(points.size()==1) {
            binding.mapOverlayLayout.centerOn(points.get(0));
        }else {
            binding.mapOverlayLayout.fitBounds(bounds);
        }

        binding.mapOverlayLayout.setOnCameraIdleListener(() -> updateMarkerPositions(points));
        binding.mapOverlayLayout.setOnCameraMoveListener(() -> refreshMap());
    }

    /**
     * Starts the resolution dialog for location settings through the activity with request code 7,
     * and shows the enable prompt since no position is available yet. The argument must be a
     * ResolvableApiException for the cast to succeed.
     */
    public void resolveLocationSettings(Exception exception) {
        try {
            ResolvableApiException apiException = (ResolvableApiException) exception;
            apiException.startResolutionForResult(getActivity(), 7);
            binding.userLocation.setVisibility(View.VISIBLE);
            binding.locateMe.setVisibility(View.INVISIBLE);
        } catch (IntentSender.SendIntentException sendEx) {
            ZennonixTracker.logThrowable(sendEx);
        }
    }

    /**
     * Targets latitude 0, longitude 0 at the map's minimum zoom, the widest view. Used when there
     * are no appointments or the selected card has no usable coordinates; does nothing before the
     * map is ready.
     */
    public final void moveCameraToDefault() {
        if (viewModel.getGoogleMap() != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(0.0, 0.0))
                    .zoom(viewModel.getGoogleMap().getMinZoomLevel())
                    .build();
            viewModel.getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * The success value is an exception. Null means settings already allow location, so the last
     * known location is cached. A non-null value is resolved with the settings dialog unless the
     * user declined it before, in which case the enable prompt is shown. An error result also
     * shows the prompt.
     */
    public void checkLocationSettings() {
        viewModel.checkLocationSettings(new ResultCallback<Exception>() {
            @Override
            public void onSuccess(Exception exception) {
                if(exception == null) {
                    requestLocationUpdates();
                } else if(getContext() != null) {
                    if(!Pref.getBoolean("LOCATION_SETTINGS_DENIED", false)) {
                        resolveLocationSettings(exception);
                    } else {
                        binding.userLocation.setVisibility(View.VISIBLE);
                        binding.locateMe.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                binding.userLocation.setVisibility(View.VISIBLE);
                binding.locateMe.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Tag "0" marks the user's own marker. It gets the current-location icon, and the user's name
     * as title, when the stored name passed through AesUtils.decryptFromJson is non-empty;
     * otherwise it keeps the default marker. Any other tag gets the appointment icon. The marker
     * is appended to the view model's list, or to a new list when none exists, and set back so
     * observers see the change.
     */
    public final void addMarker(LatLng latLng, final String markerTag, final GoogleMap gMap) {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        if (!markerTag.equals("0")) {
            markerOptions.icon(createMarkerIcon(getContext(), R.drawable.ic_location_sa));
        } else if (getContext() != null) {
            String name = AesUtils.decryptFromJson(Pref.getString3("USER_NAME",""));
            if (!name.equals("")) {
                markerOptions.title(name);
                markerOptions.icon(createMarkerIcon(getContext(), R.drawable.ic_current_location));
            }
        }
        Marker marker = gMap.addMarker(markerOptions);
        marker.setTag(markerTag);
        ArrayList<Marker> markerList = viewModel.getListEvent().getValue();
        if (markerList != null) {
            markerList.add(marker);
        } else {
            markerList = new ArrayList<>();
            markerList.add(marker);
        }
        viewModel.getListEvent().setValue(markerList);
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap, because markers take
     * bitmap descriptors rather than drawables. Returns null when the resource cannot be loaded.
     */
    public final BitmapDescriptor createMarkerIcon(Context context, int iconResId) {
        Drawable drawable = ContextCompat.getDrawable(context, iconResId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return null;
    }

    /**
     * Target of the routeDistances observer. It clears the GoogleMap and marker list and adds only
     * the user marker from the stored "lat,lng" preference, so anything drawn directly on the map
     * before is removed.
     */
    public final void showCurrentLocation() {
        try {
            if (viewModel.getGoogleMap() != null && getContext() != null) {
                viewModel.getGoogleMap().clear();
                if(viewModel.getListEvent().getValue()!=null && viewModel.getListEvent().getValue().size()>0){
                    viewModel.getListEvent().getValue().clear();
                }
                String currentLocation = Pref.getString3("USER_LAT_LONG", "");
                if (currentLocation != null && !currentLocation.equals("")) {
                    ArrayList<String> latlng = new ArrayList<>(Arrays.asList(currentLocation.split(",")));
                    Double lat = Double.valueOf(latlng.get(0)); // currentLocation lat
                    Double lng = Double.valueOf(latlng.get(1)); // currentLocation lon
                    if (lat != null && lng != null) {
                        LatLng latLng = new LatLng(lat, lng);
                        binding.userLocation.setVisibility(View.INVISIBLE);
                        binding.locateMe.setVisibility(View.VISIBLE);
                        addMarker(latLng, "0", viewModel.getGoogleMap());
                    }
                } else {
                    binding.userLocation.setVisibility(View.VISIBLE);
                    binding.locateMe.setVisibility(View.INVISIBLE);
                }
                binding.mapLoading.setVisibility(View.GONE);
                binding.mapContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final void setupPager() {
        try {

            // Builds one card fragment per coordinate-map entry; each learns its index through the
            // "position" argument, so card order follows the map's key order. The adapter gets the
            // fragments, the map and 2 dp of spacing. With an empty map the pager is hidden.
            viewModel.getLatLngMap().entrySet().iterator();
            Display display;
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (getActivity() != null) {
                display = getActivity().getWindowManager().getDefaultDisplay();
                display.getMetrics(outMetrics);
            }
            List<ScheduleCardFragment> fragments = new ArrayList<>();
            ScheduleCardPagerAdapter pagerAdapter;
            if (viewModel.getLatLngMap() != null && viewModel.getLatLngMap().size() > 0) {
                ArrayList<AppointmentList> appointments = new ArrayList<>(viewModel.getLatLngMap().keySet());
                for (int i = 0; i < appointments.size(); i++) {
                    // Create a new fragment and set any required arguments

                    ScheduleCardFragment fragment = new ScheduleCardFragment();
                    Bundle args = new Bundle();
                    args.putInt("position", i);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
                if (getContext() != null) {
                    pagerAdapter = new ScheduleCardPagerAdapter(getChildFragmentManager(), dpToPx(2, getContext()), fragments, getActivity().getLifecycle(), viewModel.getLatLngMap());
                    binding.mapDetails.setAdapter(pagerAdapter);
                    CarouselPageTransformer carouselPageTransformer = new CarouselPageTransformer(binding.mapDetails, pagerAdapter);
                    binding.mapDetails.setPageTransformer(carouselPageTransformer);

                    if (pageChangeCallback != null) {
                        binding.mapDetails.unregisterOnPageChangeCallback(pageChangeCallback);
                    }
                    pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            try {
                                // The selected card's view tag is read as "lat,lng". If either
                                // value is 0.0, the default for missing address data (for example
                                // "12.9,0.0"), an empty list is posted and the camera falls back
                                // to the default view. Otherwise the pair is posted and the camera
                                // centers on it. A card whose view does not exist yet posts
                                // nothing.
                                View view = fragments.get(position).getCardView();
                                if(view!=null) {
                                    String latlng = String.valueOf(view.getTag());
                                    ArrayList<Double> latlngList = new ArrayList<>();
                                    if(!latlng.isEmpty() && !latlng.equalsIgnoreCase("null")) {
                                        ArrayList<String> latlngPoint = new ArrayList<>(Arrays.asList(latlng.split(",")));
                                        String lat = latlngPoint.get(0);
                                        String lng = latlngPoint.get(1);
                                        if (Double.valueOf(lat) != 0.0 && Double.valueOf(lng) != 0.0) {
                                            latlngList.add(Double.valueOf(lat));
                                            latlngList.add(Double.valueOf(lng));
                                        }
                                    }
                                    viewModel.getDistancesEvent().setValue(latlngList);
                                }
                            } catch (Exception ex) {
                                ZennonixTracker.logThrowable(ex);
                            }
                        }
                    };
                    binding.mapDetails.registerOnPageChangeCallback(pageChangeCallback);
                }
                binding.mapDetails.setVisibility(View.VISIBLE);
            } else {
                binding.mapDetails.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /** Sets up the map fragment once Google Play services is available, otherwise shows the error dialog. */
    public final void setupMap() {
        Context context = getContext();
        if(context == null) {
            return;
        }
        int googlePlayAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        // 0 is the success result of the availability check. Otherwise the library's error dialog
        // is shown with request code 10, and the method ends without requesting a map.
        if(googlePlayAvailability != 0) {
            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), googlePlayAvailability, 10);
            if(errorDialog != null) {
                errorDialog.show();
                return;
            }
        } else {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // A map fragment already present in this fragment is reused before a new one is added
            // to this fragment's container.
            if(mapFragment == null) {
                // Create a new SupportMapFragment
                mapFragment = SupportMapFragment.newInstance();

                // Attach it to the map container
                if(getChildFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.map, mapFragment);
                    fragmentTransaction.commit();
                }
            }
            // Runs for both a reused and a newly added map fragment; onMapReady stores the map and
            // redraws the markers.
            mapFragment.getMapAsync(this::onMapReady);
        }
    }
}

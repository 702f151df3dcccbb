/*
 * Builds the custom info window the map shows for the address marker: it reverse-geocodes the
 * marker position with the platform Geocoder and fills a small layout with the locality, first
 * address line and the coordinates. The text views it inflates are written into the fragment's
 * headText, addressSubText and latLngText fields, so the fragment and adapter share those
 * references. Any failure, or an empty geocoder result, yields null, which lets the map fall back
 * to getInfoContents.
 */
package address.ui;

import android.location.Address;
import android.location.Geocoder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.zoho.platform.fsm.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

import app.analytics3.ZennonixTracker;

public class AddressInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * The fragment supplies the context, the layout inflater and the activity used for screen
     * size, and receives the inflated text views.
     */
    public final AddressLocationFragment fragment;

    public AddressInfoWindowAdapter(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View getInfoWindow(@NonNull Marker marker) {
        try {
            Geocoder gcd = new Geocoder(fragment.getContext());
            LatLng locn = marker.getPosition();
            // Up to three matches are requested but only the first is shown.
            List<Address> addressLst = gcd.getFromLocation(locn.latitude, locn.longitude, 3);

            if (addressLst != null) {
                if (addressLst.size() > 0) {
                    LinearLayout view_info = (LinearLayout) fragment.getLayoutInflater().inflate(R.layout.address_infowindow, null);

                    fragment.headText = view_info.findViewById(R.id.head);
                    fragment.addressSubText = view_info.findViewById(R.id.address_sub);
                    fragment.latLngText = view_info.findViewById(R.id.address_latlng);

                    Address address = addressLst.get(0);

                    // Locality can be null for places outside a town; the heading is then removed
                    // with GONE, so it takes no space.
                    String headString = address.getLocality();

                    if (headString != null) {
                        fragment.headText.setText(headString);
                        fragment.headText.setVisibility(View.VISIBLE);
                    } else {
                        fragment.headText.setVisibility(View.GONE);
                    }
                    String subString = address.getAddressLine(0);

                    fragment.addressSubText.setText(subString);

                    // Locale.ENGLISH keeps a dot as the decimal separator on any device locale;
                    // with exactly six fraction digits, 12.3456789 shows as "12.345679" and 12.5
                    // as "12.500000".
                    DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    format.setMaximumFractionDigits(6);
                    format.setMinimumFractionDigits(6);
                    format.setGroupingUsed(false);

                    String valLatLong = format.format(locn.latitude).concat(", ").concat(format.format(locn.longitude));
                    fragment.latLngText.setText(valLatLong);

                    // Info window takes a third of the screen width
                    if (fragment.getActivity() != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int w = metrics.widthPixels;
                        // For example, a 1080 px wide display gives a 360 px wide window.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w / 3,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        view_info.setLayoutParams(params);
                    }

                    return view_info;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // Returning null here makes the map call getInfoContents; null there as well selects the
        // map's default window.
        return null;
    }


    @Nullable
    @Override
    public View getInfoContents(@NonNull Marker marker) {
        return null;
    }
}

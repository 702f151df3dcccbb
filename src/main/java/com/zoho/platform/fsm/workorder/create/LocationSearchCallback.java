/*
 * Filters the location entries of a picker dialog as the user types. Each search builds a fresh
 * LinkedHashMap from the full label map and pushes it to the dialog. The full map is never
 * changed, and insertion order is kept in every filtered result.
 */
package com.zoho.platform.fsm.workorder.create;

import app.analytics3.ZennonixTracker;

import app.lookup.PickListBottomDialog2;
import app.lookup.PickListBottomDialog2.PickSearchCallback;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationSearchCallback implements PickSearchCallback {

    public final NewWoActivity activity;
    public final LinkedHashMap<String, String> locationLabels;

    public final PickListBottomDialog2 selectFinanceLocation;

    public LocationSearchCallback(final NewWoActivity activity, final LinkedHashMap<String, String> locationLabels,
                                  final PickListBottomDialog2 selectFinanceLocation) {

        this.activity = activity;
        this.locationLabels = locationLabels;
        this.selectFinanceLocation = selectFinanceLocation;

    }

    @Override
    public void search(@NonNull final String text) {
        try {
            final LinkedHashMap<String, String> copy= new LinkedHashMap<>();
            // An empty query shows every entry again instead of matching nothing.
            if (!text.isEmpty()) {
                for (final Map.Entry<String, String> object :locationLabels.entrySet()) {
                    // The match is a case-insensitive substring test on the key only. For example,
                    // "dep" matches a key "North Depot" but never matches anything in the values.
                    if (object.getKey().toLowerCase().contains(text.toLowerCase())) {
                        copy.put(object.getKey(), object.getValue());
                    }
                }
            } else {
                copy.putAll(locationLabels);
            }
            // The dialog always gets a new map, so it never holds a reference to locationLabels
            // from a search.
            selectFinanceLocation.updateItems(copy);
        } catch(final Exception e) {
            // On any exception the dialog keeps whatever items it showed before.
            ZennonixTracker.logThrowable(e);
        }

    }

    @Override
    public LinkedHashMap<String, String> getOriginalData() {
        return locationLabels;
    }

    /**
     * The body is empty, so getOriginalData keeps returning the map given to the constructor.
     */
    @Override
    public void setOriginalData(@Nullable final LinkedHashMap<String, String> source) {

    }

    @Override
    public void updateOriginalData(@Nullable final LinkedHashMap<String, String> source) {

        // Only the dialog's items are replaced here; later searches still filter locationLabels,
        // not this source.
        this.selectFinanceLocation.updateItems(source);

    }
}

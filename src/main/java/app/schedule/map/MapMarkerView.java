/*
 * Abstract base for a view pinned to a map coordinate. It stores the LatLng and a screen point,
 * while subclasses decide how to redraw, lay out at a projected point and refresh. The
 * single-argument constructor leaves position null, and the coordinate getters then fail.
 */
package app.schedule.map;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public abstract class MapMarkerView extends View {

    public LatLng position;
    public Point screenPoint;

    public MapMarkerView(Context context, LatLng position, Point screenPoint) {
        this(context);
        this.position = position;
        this.screenPoint = screenPoint;
    }

    public MapMarkerView(Context context) {
        super(context);
    }


    public abstract void redraw();

    public abstract void layoutAt(Point p);

    public double getLatitude() {
        return position.latitude;
    }

    public LatLng getPosition() {
        return position;
    }

    public abstract void refresh();

    public double getLongitude() {
        return position.longitude;
    }

    public Point getScreenPoint() {
        return screenPoint;
    }
}

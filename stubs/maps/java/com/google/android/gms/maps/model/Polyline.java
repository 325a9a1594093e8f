// Stand-in for Google Maps (com.google.android.gms.maps) for this project's runs under Robolectric.
package com.google.android.gms.maps.model;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private int color;
    private float zIndex;
    private final List<Polyline> owner;
    private final View view;

    /** Made by GoogleMap.addPolyline: owner is the map's line list, view the map view to redraw. */
    public Polyline(PolylineOptions options, List<Polyline> owner, View view) {
        points = Collections.unmodifiableList(new ArrayList<>(options.points));
        width = options.width;
        color = options.color;
        this.owner = owner;
        this.view = view;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        view.invalidate();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        view.invalidate();
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}

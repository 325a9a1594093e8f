// Stand-in for Google Maps (com.google.android.gms.maps) for this project's runs under Robolectric.
package com.google.android.gms.maps.model;

import android.view.View;
import java.util.List;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final float alpha;
    private final float zIndex;
    private final List<Marker> owner;
    private final View view;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker: owner is the map's marker list, view the map view to redraw. */
    public Marker(MarkerOptions options, List<Marker> owner, View view) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        alpha = options.alpha;
        zIndex = options.zIndex;
        this.owner = owner;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** One info window at a time, as on the real map. */
    public void showInfoWindow() {
        for (Marker marker : owner) marker.infoWindowShown = false;
        infoWindowShown = owner.contains(this);
        view.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
        view.invalidate();
    }
}

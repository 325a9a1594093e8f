// Stand-in for Google Maps (com.google.android.gms.maps) for this project's runs under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /** A null target or NaN zoom keeps the map's current one. */
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    void apply(GoogleMap map) {
        if (bounds != null) {
            double[] sw = Projection.world(bounds.southwest);
            double[] ne = Projection.world(bounds.northeast);
            int[] mapPadding = map.padding;
            double width = Math.max(1, map.view.getWidth() - mapPadding[0] - mapPadding[2] - 2 * padding);
            double height = Math.max(1, map.view.getHeight() - mapPadding[1] - mapPadding[3] - 2 * padding);
            // Pixels per world width at zoom 0, the same as Projection's scale.
            double tile = 256 * map.density();
            double scale = Math.min(width / ((ne[0] - sw[0]) * tile), height / ((sw[1] - ne[1]) * tile));
            map.setCamera(Projection.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2), (float) (Math.log(scale) / Math.log(2)));
        } else {
            map.setCamera(target != null ? target : map.target, Float.isNaN(zoom) ? map.zoom : zoom);
        }
    }
}

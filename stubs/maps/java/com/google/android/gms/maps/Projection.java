// Stand-in for Google Maps (com.google.android.gms.maps) for this project's runs under Robolectric.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web-Mercator on 256 px tiles scaled by the display density; the camera target sits at the
 * centre of the map view less its padding.
 */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        double[] point = world(location);
        double[] target = world(map.target);
        double scale = scale();
        return new Point(
            (int) Math.round(centreX() + (point[0] - target[0]) * scale),
            (int) Math.round(centreY() + (point[1] - target[1]) * scale));
    }

    /** The map view less its padding. */
    public VisibleRegion getVisibleRegion() {
        int[] padding = map.padding;
        LatLng southwest = fromScreen(padding[0], map.view.getHeight() - padding[3]);
        LatLng northeast = fromScreen(map.view.getWidth() - padding[2], padding[1]);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    LatLng fromScreen(double x, double y) {
        double[] target = world(map.target);
        double scale = scale();
        return fromWorld(target[0] + (x - centreX()) / scale, target[1] + (y - centreY()) / scale);
    }

    private double scale() {
        return 256 * map.density() * Math.pow(2, map.zoom);
    }

    private double centreX() {
        return map.padding[0] + (map.view.getWidth() - map.padding[0] - map.padding[2]) / 2.0;
    }

    private double centreY() {
        return map.padding[1] + (map.view.getHeight() - map.padding[1] - map.padding[3]) / 2.0;
    }

    /** The point on the world square 0..1 (x east, y south). */
    static double[] world(LatLng location) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(location.latitude))));
        return new double[] {(location.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}

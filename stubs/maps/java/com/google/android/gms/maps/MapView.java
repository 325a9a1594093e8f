// Stand-in for Google Maps (com.google.android.gms.maps) for this project's runs under Robolectric.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Holds one GoogleMap, hands it out after the first layout and draws its lines and markers plainly. */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean laidOut;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The lifecycle calls do nothing in this stub; the real view needs them forwarded to create,
     * show and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onLowMemory() {}

    public void onSaveInstanceState(Bundle outState) {}

    /** The callback always runs in a posted task, once the view has been laid out. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (laidOut) {
            GoogleMap.post(() -> callback.onMapReady(map));
        } else {
            waiting.add(callback);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (laidOut) return;
        laidOut = true;
        for (OnMapReadyCallback callback : waiting) GoogleMap.post(() -> callback.onMapReady(map));
        waiting.clear();
        GoogleMap.post(map::onLoaded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts as a tap, even after a drag; the real view pans and zooms on
        // gestures.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) map.onTap(event.getX(), event.getY());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        Projection projection = map.getProjection();
        canvas.drawColor(0xfff2efe9);

        List<Polyline> polylines = new ArrayList<>(map.polylines);
        polylines.sort(Comparator.comparingDouble(Polyline::getZIndex));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : polylines) {
            Path path = new Path();
            boolean started = false;
            for (LatLng location : polyline.getPoints()) {
                Point point = projection.toScreenLocation(location);
                if (started) path.lineTo(point.x, point.y); else path.moveTo(point.x, point.y);
                started = true;
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }

        List<Marker> markers = new ArrayList<>(map.markers);
        markers.sort(Comparator.comparingDouble(Marker::getZIndex));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            paint.setColor(0xff444444);
            paint.setAlpha((int) (marker.getAlpha() * 255));
            if (icon != null) {
                // The icon is centred on the point; the real map's default anchor puts the icon's
                // bottom centre there.
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, paint);
            } else {
                canvas.drawCircle(point.x, point.y, 6 * density, paint);
            }
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(0xff000000);
                canvas.drawText(marker.getTitle(), point.x, point.y - 12 * density, paint);
            }
        }
    }
}

// Stand-in for the Spotlight library (com.takusemba.spotlight) for this project's runs under Robolectric.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    void draw(Canvas canvas, PointF point, Paint paint);
}

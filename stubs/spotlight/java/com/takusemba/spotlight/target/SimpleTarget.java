// Stand-in for the Spotlight library (com.takusemba.spotlight) for this project's runs under Robolectric.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

/**
 * Describes one spotlight step: where its shape sits, the shape itself, a title and where the
 * title is drawn; the Builder fills these in before build().
 */
public class SimpleTarget {
    private final PointF point;
    private final Shape shape;
    private final CharSequence title;
    private final PointF overlayPoint;

    private SimpleTarget(Builder builder) {
        point = builder.point;
        shape = builder.shape;
        title = builder.title;
        overlayPoint = builder.overlayPoint;
    }

    public PointF getPoint() {
        return point;
    }

    public Shape getShape() {
        return shape;
    }

    public CharSequence getTitle() {
        return title;
    }

    public PointF getOverlayPoint() {
        return overlayPoint;
    }

    public static class Builder {
        private final PointF point = new PointF();
        private Shape shape = new Circle(100f);
        private CharSequence title = "";
        private final PointF overlayPoint = new PointF();

        public Builder(Activity activity) {}

        public Builder setPoint(float x, float y) {
            point.set(x, y);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setOverlayPoint(float x, float y) {
            overlayPoint.set(x, y);
            return this;
        }

        /** Targets show at once here, so the duration and animation are not used. */
        public Builder setDuration(long duration) {
            return this;
        }

        public Builder setAnimation(TimeInterpolator animation) {
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}

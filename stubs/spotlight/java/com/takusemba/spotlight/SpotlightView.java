// Stand-in for the Spotlight library (com.takusemba.spotlight) for this project's runs under Robolectric.
package com.takusemba.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.takusemba.spotlight.target.SimpleTarget;

/**
 * The overlay: the current target's shape cut out and outlined, its title at the overlay point.
 * Its content description is the current target's title. A touch goes to the next target; after
 * the last the view takes itself off the window.
 */
public class SpotlightView extends View {
    private final int overlayColor;
    private final SimpleTarget[] targets;
    private final boolean closedOnTouchedOutside;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    SpotlightView(Context context, int overlayColor, SimpleTarget[] targets, boolean closedOnTouchedOutside) {
        super(context);
        this.overlayColor = overlayColor;
        this.targets = targets;
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        setContentDescription(targets[0].getTitle());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SimpleTarget target = targets[current];
        float density = getResources().getDisplayMetrics().density;

        int layer = canvas.saveLayer(null, null);
        canvas.drawColor(overlayColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        target.getShape().draw(canvas, target.getPoint(), paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        target.getShape().draw(canvas, target.getPoint(), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20 * density);
        CharSequence title = target.getTitle();
        canvas.drawText(title, 0, title.length(), target.getOverlayPoint().x, target.getOverlayPoint().y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closedOnTouchedOutside && event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (++current < targets.length) {
                setContentDescription(targets[current].getTitle());
                invalidate();
            } else {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
        return true;
    }
}

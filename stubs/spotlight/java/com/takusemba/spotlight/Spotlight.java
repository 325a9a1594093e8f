// Stand-in for the Spotlight library (com.takusemba.spotlight) for this project's runs under Robolectric.
package com.takusemba.spotlight;

import android.app.Activity;
import android.view.ViewGroup;
import com.takusemba.spotlight.target.SimpleTarget;

public final class Spotlight {
    private final Activity activity;
    private int overlayColor = 0x60000000;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private boolean closedOnTouchedOutside = true;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /** An opaque colour is made see-through, so the screen shows under the overlay. */
    public Spotlight setOverlayColor(int colorRes) {
        int color = activity.getResources().getColor(colorRes, activity.getTheme());
        overlayColor = (color >>> 24) == 0xff ? (color & 0xffffff) | 0xcc000000 : color;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    /** Adds a SpotlightView over the whole window (the decor view, whose origin is the screen's). */
    public void start() {
        if (targets.length == 0) return;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(
            new SpotlightView(activity, overlayColor, targets, closedOnTouchedOutside),
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

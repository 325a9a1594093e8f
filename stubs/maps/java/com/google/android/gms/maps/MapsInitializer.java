// Stand-in for Google Maps (com.google.android.gms.maps) for this project's runs under Robolectric.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    /** Nothing to set up here; 0 is the real API's success code. */
    public static int initialize(Context context) {
        return 0;
    }
}

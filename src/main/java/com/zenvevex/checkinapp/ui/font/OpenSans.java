/*
 * Loads three OpenSans typefaces from the app's assets on first use and keeps each in a static
 * field, so later calls return the same Typeface object.
 */
package com.zenvevex.checkinapp.ui.font;

import android.content.Context;
import android.graphics.Typeface;

public class OpenSans {

    private static Typeface regular;
    private static Typeface bold;
    private static Typeface light;

    public static Typeface getRegular(Context context) {
        // The asset is read only when nothing is cached yet and a context is given; a null context
        // before the first load returns null, so callers must accept a null typeface.
        if (regular == null && context != null) {
            regular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        }
        return regular;
    }

    public static Typeface getBold(Context context) {
        if (bold == null && context != null) {
            bold = Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf");
        }
        return bold;
    }

    public static Typeface getLight(Context context) {
        if (light == null && context != null) {
            light = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");
        }
        return light;
    }

}

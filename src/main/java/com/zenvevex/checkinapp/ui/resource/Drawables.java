/*
 * Looks up drawables by resource name at runtime: d searches the drawable type and m searches the
 * mipmap type, and both share one lookup.
 */
package com.zenvevex.checkinapp.ui.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class Drawables {

    public static Drawable d(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static Drawable m(Context context, String name) {
        return get(context, name, "mipmap");
    }

    /**
     * The name is resolved to an identifier in the app's own package, and the drawable is loaded
     * through a context configured for the default locale. Null arguments yield null. An unknown
     * name gives identifier 0, and getDrawable rejects it with NotFoundException, which is caught
     * here and returned as null.
     */
    private static Drawable get(Context context, String name, String type) {
        if (name == null || context == null || type == null || context.getResources() == null) {
            return null;
        }

        try {
            Configuration configuration = new Configuration();
            configuration.setLocale(Locale.getDefault());
            Context localizedContext = context.createConfigurationContext(configuration);
            return localizedContext.getDrawable(context.getResources().getIdentifier(name, type, context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

}

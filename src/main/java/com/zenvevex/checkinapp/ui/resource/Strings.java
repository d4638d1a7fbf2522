/*
 * Translates a string resource name into its text in the default locale, and falls back to the
 * name itself when it cannot.
 */
package com.zenvevex.checkinapp.ui.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Strings {

    public static String t(Context context, String name) {
        // A null name yields an empty string, never null. Without usable resources, or when no
        // string has that name, the name comes back unchanged: for example, t(null, "title")
        // returns "title".
        if (name == null) {
            return "";
        } else if (context == null || context.getResources() == null) {
            return name;
        }

        try {
            Configuration configuration = new Configuration();
            configuration.setLocale(Locale.getDefault());
            Context localizedContext = context.createConfigurationContext(configuration);
            return localizedContext.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            return name;
        }
    }

}

package com.zenvevex.checkinapp.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Facts about the device and the app that each scan records.
 */
public class SessionInfo {

    public static String getOperatingSystem() {
        return "Android";
    }

    public static String getOperatingSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The maker and the model, e.g. "Google Pixel 4".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The device's ANDROID_ID, or null without a context.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The same name the app logs under.
     */
    public static String getAppName() {
        return "CheckinApp";
    }

    /**
     * The app's versionName, or null when it cannot be looked up.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The default locale's language, e.g. "en".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}

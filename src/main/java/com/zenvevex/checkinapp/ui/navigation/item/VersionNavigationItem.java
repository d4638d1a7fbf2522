/*
 * A menu entry whose title is a version string and whose action copies that string to the
 * clipboard. The title joins the app's package version with the stored event code, using "?" for
 * any part it cannot read. The action calls getTitle again, so the copied text is built the same
 * way as the displayed title. It then confirms the copy with an info alert.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class VersionNavigationItem extends NavigationItem {

    public VersionNavigationItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        Context context = getContext();
        String eventCode = Prefs.from(context).getString("event_code");
        // A missing or blank event code becomes "?".
        eventCode = StringValidator.isBlank(eventCode) ? "?" : eventCode;
        String version = "?";
        // Without a context the package cannot be queried, so version stays "?".
        if (context != null) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                // versionName and versionCode are joined with no separator; for example name "2.1"
                // and code 40 give "2.140", and the title becomes "android-2.140-ABC" for event
                // code ABC.
                version = info.versionName + info.versionCode;
            } catch (Exception e) {
                // version stays unknown
            }
        }
        return "android-" + version + "-" + eventCode;
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), "ic_versions");
    }

    @Override
    public NavigationAction getAction() {
        return new NavigationAction() {
            @Override
            public void perform() {
                if (getContext() != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The title is built again here, so an event code changed since the menu was
                    // drawn is the one that gets copied.
                    String version = getTitle();
                    // The localized "version" string is used as the clip's label; the clip text is
                    // the version string itself.
                    ClipData clipData = ClipData.newPlainText(Strings.t(getContext(), "version"), version);
                    clipboardManager.setPrimaryClip(clipData);

                    // The confirmation text comes from a string resource through R, unlike the
                    // title, which goes through Strings.t.
                    Alert.info(getContext(), getContext().getString(R.string.version_copied));
                }
            }
        };
    }

}

/*
 * Describes one of three scan modes chosen by identifier. The constructor resolves the localized
 * title and description through Strings.t and fills in image names and three capability flags, and
 * only getters follow, so these stay fixed. Any identifier other than "loose" or
 * "strict_user_driven", including null, gets the strict system-driven settings.
 */
package com.zenvevex.checkinapp.model;

import android.content.Context;

import com.zenvevex.checkinapp.ui.resource.Strings;

public class ScanBehavior {

    private String identifier;
    private String title;
    private String description;
    private String imageIdentifier;
    private String bigImageIdentifier;
    private boolean requiresInternet;
    private boolean lightningFast;
    private boolean secure;

    public ScanBehavior(Context context, String identifier) {
        this.identifier = identifier;
        // Calling equals on the literal keeps a null identifier from throwing; it simply falls
        // through to the last branch.
        if ("loose".equals(identifier)) {
            title = Strings.t(context, "scan_behavior_loose_title");
            description = Strings.t(context, "scan_behavior_loose_description");
            imageIdentifier = "ic_scan_behavior_loose";
            bigImageIdentifier = "scan_behavior_loose_big";
            // Loose mode needs no connection and is fast but not marked secure. The strict
            // user-driven mode needs internet and is secure but not fast, and the default mode is
            // online, fast and secure.
            requiresInternet = false;
            lightningFast = true;
            secure = false;
        }
        else if ("strict_user_driven".equals(identifier)) {
            title = Strings.t(context, "scan_behavior_strict_user_driven_title");
            description = Strings.t(context, "scan_behavior_strict_user_driven_description");
            imageIdentifier = "ic_scan_behavior_strict_user_driven";
            bigImageIdentifier = "scan_behavior_strict_user_driven_big";
            requiresInternet = true;
            lightningFast = false;
            secure = true;
        }
        else {
            title = Strings.t(context, "scan_behavior_strict_system_driven_title");
            description = Strings.t(context, "scan_behavior_strict_system_driven_description");
            imageIdentifier = "ic_scan_behavior_strict_system_driven";
            bigImageIdentifier = "scan_behavior_strict_system_driven_big";
            requiresInternet = true;
            lightningFast = true;
            secure = true;
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageIdentifier() {
        return imageIdentifier;
    }

    public String getBigImageIdentifier() {
        return bigImageIdentifier;
    }

    public boolean isRequiresInternet() {
        return requiresInternet;
    }

    public boolean isLightningFast() {
        return lightningFast;
    }

    public boolean isSecure() {
        return secure;
    }
}

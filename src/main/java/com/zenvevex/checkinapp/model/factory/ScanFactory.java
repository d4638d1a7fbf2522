/*
 * Builds a new unsynced Scan for a scanned code and stamps it with the current time and the
 * caller's comment. It adds identifiers read from preferences and device, system and app details
 * from SessionInfo. A blank code yields null, so callers must check the result.
 */
package com.zenvevex.checkinapp.model.factory;

import android.content.Context;

import com.zenvevex.checkinapp.common.SessionInfo;
import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

public class ScanFactory {

    public static Scan create(Context context, String scannedCode, String comment) {

        if (StringValidator.isBlank(scannedCode)) {
            return null;
        }
    	Scan scan = new Scan();
        scan.setScannedCode(scannedCode);
        scan.setSynced(false);
        scan.setScanTime(new UTCDate());
        scan.setComment(comment);
        // The session, organization, customer and conference ids are read from preferences each
        // time a scan is created.
        scan.setTargetSessionId(Prefs.from(context).getInt("target_session_id"));
		scan.setOrganizationId(Prefs.from(context).getInt("organization_id"));
		scan.setCustomerId(Prefs.from(context).getInt("customer_id"));
		scan.setConferenceId(Prefs.from(context).getInt("conference_id"));
		scan.setOSName(SessionInfo.getOperatingSystem());
		scan.setOSVersion(SessionInfo.getOperatingSystemVersion());
		scan.setDeviceName(SessionInfo.getDeviceName());
		scan.setDeviceId(SessionInfo.getDeviceId(context));
		scan.setAppName(SessionInfo.getAppName());
		scan.setAppVersion(SessionInfo.getAppVersion(context));
		scan.setLanguageCode(SessionInfo.getLanguageCode());
        return scan;
    }
}

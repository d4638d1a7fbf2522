/*
 * A setup wizard entry that finishes the wizard and starts scanning for one chosen session. Its
 * action stores the session's id as the target session, marks the wizard completed and sets the
 * theme color. It then launches MainActivity with the skip-setup-wizard-check flag, the same steps
 * as SetupWizardUseEventNavigationItem but with a session id.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;

import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SetupWizardUseSessionNavigationItem extends NavigationItem {

    /**
     * May be null; perform then stores 0 as the target session id instead of an item id.
     */
    private final Session session;

    public SetupWizardUseSessionNavigationItem(Context context, Session session) {
        super(context);
        this.session = session;
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "start_scanning");
    }

    @Override
    public NavigationAction getAction() {
        return new NavigationAction() {
            @Override
            public void perform() {
                // For example, a session whose getItemId() returns 12 stores 12, and a null
                // session stores 0.
                Prefs.from(getContext()).put("target_session_id", session != null ? session.getItemId() : 0);
                Prefs.from(getContext()).put("setup_wizard_completed", true);

                // This is the background color of SetupWizardSelectSessionNavigationItem, so the
                // theme follows the session step's color.
                Prefs.from(getContext()).put("app_theme_color", "#9a74e0");

                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("skip_setup_wizard_check", true);
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }
        };
    }

}

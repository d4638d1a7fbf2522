/*
 * A setup wizard entry that ends the wizard for the whole event rather than for one session. Its
 * action writes three preferences: the wizard is marked completed, the target session id is reset
 * to 0, and the theme color is set to this item's background color. It then opens MainActivity
 * with a flag telling it to skip the setup wizard check.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SetupWizardUseEventNavigationItem extends NavigationItem {

    public SetupWizardUseEventNavigationItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "my_event");
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), "ic_people");
    }

    @Override
    public int getBackgroundColor() {
        // This is the same literal that perform stores as app_theme_color, so the app theme
        // matches this entry's color.
        return Color.parseColor("#4fafcb");
    }

    @Override
    public NavigationAction getAction() {
        return new NavigationAction() {
            @Override
            public void perform() {
                Prefs.from(getContext()).put("setup_wizard_completed", true);
                // Writing 0 here selects no specific session; SetupWizardUseSessionNavigationItem
                // also writes 0 when it has no session.
                Prefs.from(getContext()).put("target_session_id", 0);

                Prefs.from(getContext()).put("app_theme_color", "#4fafcb");

                Intent intent = new Intent(getContext(), MainActivity.class);
                // This extra is read by MainActivity; it is set together with
                // setup_wizard_completed above.
                intent.putExtra("skip_setup_wizard_check", true);
                // The preference writes above run without this guard; only the activity start is
                // skipped when no context is held.
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }
        };
    }

}

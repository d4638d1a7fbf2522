/*
 * Base activity that, on each resume, paints the toolbar and the status bar with the theme color
 * stored under app_theme_color in Prefs, reading the preference separately for each bar.
 * Color.parseColor throws on a string it cannot parse, so the stored value must be a valid color
 * string.
 */
package com.zenvevex.checkinapp.ui.activity.base;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

public abstract class StyledActivity
        extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();

        // Layouts without a toolbar view skip the recoloring, and a blank stored color keeps the
        // toolbar's own background.
        final View toolbarView = findViewById(R.id.toolbar);
        final String toolbarColor = Prefs.from(this).getString("app_theme_color", "#cccccc");
        if(toolbarView != null && StringValidator.isNotBlank(toolbarColor)) {
            toolbarView.setBackgroundColor(Color.parseColor(toolbarColor));
        }

        updateStatusBar();
    }

    /**
     * Clearing the translucent-status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
     * window paint the status bar color itself. A blank stored color gives white.
     */
    private void updateStatusBar() {
        final Window window = getWindow();
        if(window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final String theme = Prefs.from(this).getString("app_theme_color", "#cccccc");
            if(StringValidator.isNotBlank(theme)) {
                window.setStatusBarColor(Color.parseColor(theme));
            } else {
                window.setStatusBarColor(Color.WHITE);
            }
        }
    }

}

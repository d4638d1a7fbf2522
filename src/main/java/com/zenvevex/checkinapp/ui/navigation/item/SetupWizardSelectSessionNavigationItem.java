/*
 * A setup wizard menu entry that opens the session selection step. It shows a localized title and
 * a calendar icon on a fixed background color, which is the same color string that
 * SetupWizardUseSessionNavigationItem later stores as the app theme color.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.fragment.SetupWizardSelectSessionFragment;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SetupWizardSelectSessionNavigationItem extends NavigationItem {

    public SetupWizardSelectSessionNavigationItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "a_session");
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), "ic_calendar");
    }

    @Override
    public int getBackgroundColor() {
        // The string is parsed each time this is called, so the hex literal must stay in a format
        // Color.parseColor accepts.
        return Color.parseColor("#9a74e0");
    }

    @Override
    public BaseFragment getFragment() {
        // A new fragment instance is built on every call; no instance is cached or reused.
        return new SetupWizardSelectSessionFragment();
    }

}

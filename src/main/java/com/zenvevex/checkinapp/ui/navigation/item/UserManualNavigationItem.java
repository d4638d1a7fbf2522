/*
 * An info-group menu entry that opens the online user manual outside the app. It returns an
 * ACTION_VIEW intent for a fixed web address and reports itself as external.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zenvevex.checkinapp.ui.navigation.group.InfoNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class UserManualNavigationItem extends NavigationItem {

    public UserManualNavigationItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "user_manual");
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), "ic_user_manual");
    }

    @Override
    public NavigationGroup getGroup() {
        return new InfoNavigationGroup();
    }

    @Override
    public Intent getIntent() {
        // ACTION_VIEW with an http address leaves the choice of app to Android's intent
        // resolution, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The address carries query parameters and a page fragment, and Uri.parse keeps both in
        // the intent data.
        intent.setData(Uri.parse("https://docs.vendor.example/event-checkin-app.html?utm_source=vendor&utm_medium=checkin_app#how-it-works"));
        return intent;
    }

    @Override
    public boolean isExternal() {
        return true;
    }

}

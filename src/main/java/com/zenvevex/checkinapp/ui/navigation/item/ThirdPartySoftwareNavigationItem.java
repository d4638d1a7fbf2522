/*
 * A menu entry that opens ThirdPartySoftwareActivity through an explicit intent, with a localized
 * title and a code icon.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.activity.ThirdPartySoftwareActivity;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class ThirdPartySoftwareNavigationItem extends NavigationItem {

    public ThirdPartySoftwareNavigationItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "software_that_helped_us");
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), "ic_code");
    }

    @Override
    public Intent getIntent() {
        return new Intent(getContext(), ThirdPartySoftwareActivity.class);
    }

}

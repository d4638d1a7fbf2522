/*
 * Describes the About entry in the info group. Its title and icon come from named resources, and
 * its intent opens AboutActivity.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.activity.AboutActivity;
import com.zenvevex.checkinapp.ui.navigation.group.InfoNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class AboutNavigationItem extends NavigationItem {

  public AboutNavigationItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "about");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_info");
  }

  @Override
  public NavigationGroup getGroup() {
    return new InfoNavigationGroup();
  }

  @Override
  public Intent getIntent() {
    // The intent is built from getContext, so it names a component inside this app.
    return new Intent(getContext(), AboutActivity.class);
  }

  @Override
  public boolean equals(Object object) {
    // Every AboutNavigationItem equals every other, whatever its context, so list lookups such as
    // contains or indexOf match by type alone.
    return object instanceof AboutNavigationItem;
  }

}

/*
 * Describes the data group's local scan data entry. Its intent opens ScansActivity, and its title
 * and icon come from named resources.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.activity.ScansActivity;
import com.zenvevex.checkinapp.ui.navigation.group.DataNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class ScansNavigationItem extends NavigationItem {

  public ScansNavigationItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "local_scan_data");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_database");
  }

  @Override
  public NavigationGroup getGroup() {
    // Shares the data group with the manual export entry, so both sort together under index 10.
    return new DataNavigationGroup();
  }

  @Override
  public Intent getIntent() {
    // The intent names ScansActivity directly, so it always opens a screen inside this app.
    return new Intent(getContext(), ScansActivity.class);
  }

}

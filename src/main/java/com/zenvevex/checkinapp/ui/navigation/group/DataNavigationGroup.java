/*
 * Titles the data group from the "data" string; index 10 sorts it after configuration (0) and
 * before account (30).
 */
package com.zenvevex.checkinapp.ui.navigation.group;

import android.content.Context;

import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class DataNavigationGroup extends NavigationGroup {

  @Override
  public String getTitle(Context context) {
    return Strings.t(context, "data");
  }

  @Override
  public int getIndex() {
    return 10;
  }

}

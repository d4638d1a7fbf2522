/*
 * Titles the info group from the "info" string; index 40 is the highest of the four groups, so it
 * sorts last.
 */
package com.zenvevex.checkinapp.ui.navigation.group;

import android.content.Context;

import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class InfoNavigationGroup extends NavigationGroup {

  @Override
  public String getTitle(Context context) {
    return Strings.t(context, "info");
  }

  @Override
  public int getIndex() {
    return 40;
  }

}

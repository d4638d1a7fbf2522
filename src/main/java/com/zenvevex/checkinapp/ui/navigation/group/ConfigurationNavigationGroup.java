/*
 * Titles the configuration group from the "configuration" string; index 0 sorts it first, since
 * groups compare by ascending index.
 */
package com.zenvevex.checkinapp.ui.navigation.group;

import android.content.Context;

import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class ConfigurationNavigationGroup extends NavigationGroup {

  @Override
  public String getTitle(Context context) {
    return Strings.t(context, "configuration");
  }

  @Override
  public int getIndex() {
    return 0;
  }

}

/*
 * Titles the account group from the "account" string; index 30 sorts it after data (10) and before
 * info (40).
 */
package com.zenvevex.checkinapp.ui.navigation.group;

import android.content.Context;

import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class AccountNavigationGroup extends NavigationGroup {

  @Override
  public String getTitle(Context context) {
    return Strings.t(context, "account");
  }

  @Override
  public int getIndex() {
    return 30;
  }

}

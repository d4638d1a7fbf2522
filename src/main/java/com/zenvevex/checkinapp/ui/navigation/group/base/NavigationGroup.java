package com.zenvevex.checkinapp.ui.navigation.group.base;

import android.content.Context;

/**
 * Groups are ordered by getIndex alone; equal indexes compare equal whatever the title.
 */
public abstract class NavigationGroup implements Comparable<NavigationGroup> {

  public String getTitle(Context context) {
    return ""; // defaults to untitled group
  }

  public int getIndex() {
    return 0; // default index for sorting groups linearly
  }

  @Override
  public int compareTo(NavigationGroup group) {
    return Integer.compare(getIndex(), group.getIndex());
  }

}

/*
 * Describes the Scan entry, which shows a ScanFragment. It has an outline camera icon and a filled
 * variant.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.fragment.ScanFragment;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class ScanNavigationItem extends NavigationItem {

  public ScanNavigationItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "scan");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_camera");
  }

  @Override
  public Drawable getDrawableFilled() {
    return Drawables.d(getContext(), "ic_camera_filled");
  }

  @Override
  public BaseFragment getFragment() {
    // Returns a new ScanFragment on every call, so each navigation inflates a fresh view instead
    // of using an earlier fragment's cached one.
    return new ScanFragment();
  }

  @Override
  public boolean equals(Object object) {
    // Equality is by type alone, so any two ScanNavigationItem instances match.
    return object instanceof ScanNavigationItem;
  }

}

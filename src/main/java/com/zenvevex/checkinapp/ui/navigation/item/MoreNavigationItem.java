/*
 * Describes the More entry, which shows a MoreFragment. It has an outline icon and a filled
 * variant.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.fragment.MoreFragment;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class MoreNavigationItem extends NavigationItem {

  public MoreNavigationItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "more");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_menu");
  }

  @Override
  public Drawable getDrawableFilled() {
    return Drawables.d(getContext(), "ic_menu_filled");
  }

  @Override
  public BaseFragment getFragment() {
    // Returns a new MoreFragment on every call, so each navigation inflates a fresh view instead
    // of using an earlier fragment's cached one.
    return new MoreFragment();
  }

  @Override
  public boolean equals(Object object) {
    // Equality is by type alone, so any two MoreNavigationItem instances match.
    return object instanceof MoreNavigationItem;
  }

}

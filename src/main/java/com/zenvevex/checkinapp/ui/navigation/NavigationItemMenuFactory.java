/*
 * Fills an options menu from two arrays of navigation items. Icon items come first and show in the
 * action bar when there is room, and text items go to the overflow. Each menu item's click is
 * passed to Navigator, which decides what the item does.
 */
package com.zenvevex.checkinapp.ui.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

public class NavigationItemMenuFactory {

  public static void create(@NonNull Context context, Menu menu, NavigationItem[] iconNavigationItems, NavigationItem[] textNavigationItems) {
    if (menu == null) {
      return;
    }
    // order is both the item id and the sort position, and it runs across both arrays: with 2 icon
    // items and 3 text items, the text items get ids 2, 3 and 4.
    int order = 0;
    if (iconNavigationItems != null) {
      for (final NavigationItem navigationItem : iconNavigationItems) {
        MenuItem menuItem = menu.add(0, order, order, navigationItem.getTitle());
        // The listener returns navigate's result, so the click only counts as handled when
        // navigation succeeded.
        menuItem.setOnMenuItemClickListener(
                item -> Navigator.from(context).navigate(navigationItem));
        Drawable drawable = navigationItem.getDrawable();
        if (drawable != null) {
          // Tints the item's drawable white; SRC_ATOP keeps the drawable's shape and replaces its
          // colour.
          drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        menuItem.setIcon(drawable);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        order++;
      }
    }
    if (textNavigationItems != null) {
      for (final NavigationItem navigationItem : textNavigationItems) {
        MenuItem menuItem = menu.add(0, order, order, navigationItem.getTitle());
        menuItem.setOnMenuItemClickListener(
                item -> Navigator.from(context).navigate(navigationItem));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        order++;
      }
    }
  }

}

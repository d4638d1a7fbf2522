package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class CopyrightNavigationItem extends NavigationItem {

  public CopyrightNavigationItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "all_rights_reserved");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_copyright");
  }

  @Override
  public Intent getIntent() {
    // ACTION_VIEW names no component, so Android picks the app that handles the web link.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://events.checkin-vendor.example/?utm_source=checkin-vendor&utm_medium=checkin_app"));
    return intent;
  }

  @Override
  public boolean isExternal() {
    // Marks this entry as external, because its intent opens a page outside this app.
    return true;
  }

}

package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SendUsFeedbackNavigationItem extends NavigationItem {

  public SendUsFeedbackNavigationItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "send_us_feedback");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_feedback");
  }

  @Override
  public Intent getIntent() {
    // ACTION_SENDTO with a mailto: address is handled only by mail apps.
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:feedback@checkin-vendor.example"));
    return intent;
  }

  /**
   * True because the intent targets a mail app rather than an activity of this app.
   */
  @Override
  public boolean isExternal() {
    return true;
  }

}

/*
 * Describes the configuration entry that opens ScanBehaviorSelectionActivity. Its icon shows the
 * scan behaviour currently stored in preferences. The preference is read again on each getDrawable
 * call, so a changed choice shows the next time the icon is requested.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.model.ScanBehavior;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.ScanBehaviorSelectionActivity;
import com.zenvevex.checkinapp.ui.navigation.group.ConfigurationNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class ScanBehaviorSelectionNavigationItem extends NavigationItem {

  /**
   * Selects the "_copy" variant of the behaviour icon; it stays false unless the two-argument
   * constructor sets it.
   */
  private boolean useDrawableCopy;

  public ScanBehaviorSelectionNavigationItem(Context context) {
    super(context);
  }

  public ScanBehaviorSelectionNavigationItem(Context context, boolean useDrawableCopy) {
    super(context);
    this.useDrawableCopy = useDrawableCopy;
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "scan_behaviors");
  }

  @Override
  public Drawable getDrawable() {
    String preferenceScanBehavior = Prefs.from(getContext()).getString("scan_behavior");
    if (preferenceScanBehavior == null) {
      // With no stored "scan_behavior" value, the icon falls back to the "loose" behaviour.
      preferenceScanBehavior = "loose";
    }
    ScanBehavior scanBehavior = new ScanBehavior(getContext(), preferenceScanBehavior);
    String identifier = scanBehavior.getImageIdentifier();
    if (useDrawableCopy) {
      // The copy variant is the behaviour's image identifier with "_copy" appended, so an
      // identifier "ic_a" becomes "ic_a_copy".
      identifier += "_copy";
    }
    return Drawables.d(getContext(), identifier);
  }

  @Override
  public NavigationGroup getGroup() {
    return new ConfigurationNavigationGroup();
  }

  @Override
  public Intent getIntent() {
    // The intent opens the selection screen. The icon stays tied to the preference that screen's
    // choice is saved under.
    return new Intent(getContext(), ScanBehaviorSelectionActivity.class);
  }

}

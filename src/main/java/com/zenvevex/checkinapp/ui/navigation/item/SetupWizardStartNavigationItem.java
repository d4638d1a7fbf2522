/*
 * A navigation entry for the setup wizard's start screen. It offers three targets: an intent for
 * SetupWizardActivity, a SetupWizardStartFragment, and membership in the configuration group. Its
 * behaviour value is not fixed by the class and is chosen by whoever constructs the item. Equality
 * depends only on the class, so items built with different behaviour values count as the same
 * entry.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;
import com.zenvevex.checkinapp.ui.fragment.SetupWizardStartFragment;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.group.ConfigurationNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SetupWizardStartNavigationItem extends NavigationItem {

    /**
     * Passed in by the caller and returned unchanged by getBehaviour; its meaning is defined by
     * NavigationItem.
     */
    private final int customBehaviour;

    public SetupWizardStartNavigationItem(Context context, int customBehaviour) {
        super(context);
        this.customBehaviour = customBehaviour;
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "start");
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), "ic_home");
    }

    @Override
    public int getBehaviour() {
        return customBehaviour;
    }

    @Override
    public Intent getIntent() {
        return new Intent(getContext(), SetupWizardActivity.class);
    }

    @Override
    public NavigationGroup getGroup() {
        // Returns a fresh group object on each call, so comparing groups depends on that group's
        // own equals.
        return new ConfigurationNavigationGroup();
    }

    @Override
    public BaseFragment getFragment() {
        return new SetupWizardStartFragment();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SetupWizardStartNavigationItem;
    }

    @Override
    public int hashCode() {
        return SetupWizardStartNavigationItem.class.hashCode();
    }

}

/*
 * Defines the base type for navigation entries, where each item must supply a title and may supply
 * an icon, a fragment, an intent, an action, a request code, a background color or a group. Every
 * optional hook has a default of null, false, -1 or black. getBehaviour derives the kind of item
 * from which hooks a subclass overrides, so a subclass picks its behaviour only by returning a
 * non-null intent or fragment.
 */
package com.zenvevex.checkinapp.ui.navigation.item.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;

public abstract class NavigationItem {

    public static final int NAVIGATION_ITEM_BEHAVIOUR_ACTION = 0;

    public static final int NAVIGATION_ITEM_BEHAVIOUR_ACTIVITY = 1;

    public static final int NAVIGATION_ITEM_BEHAVIOUR_FRAGMENT = 2;

    private final Context context;

    protected NavigationItem(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The intent is checked first, so an item that returns both an intent and a fragment counts as
     * an activity item. An item that returns neither falls back to the action behaviour, whether
     * or not getAction returns anything.
     */
    public int getBehaviour() {
        if (getIntent() != null) {
            return NAVIGATION_ITEM_BEHAVIOUR_ACTIVITY;
        } else if (getFragment() != null) {
            return NAVIGATION_ITEM_BEHAVIOUR_FRAGMENT;
        }
        return NAVIGATION_ITEM_BEHAVIOUR_ACTION;
    }

    /**
     * This is the icon for the selected state, and by default it is the same drawable as
     * getDrawable, so an item without a filled variant shows one icon in both states.
     */
    public Drawable getDrawableFilled() {
        return getDrawable();
    }

    public Drawable getDrawable() {
        return null;
    }

    public BaseFragment getFragment() {
        return null;
    }

    public Intent getIntent() {
        return null;
    }

    public abstract String getTitle();

    public boolean isExternal() {
        return false;
    }

    public NavigationAction getAction() {
        return null;
    }

    public int getRequestCode() {
        return -1;
    }

    public int getBackgroundColor() {
        return Color.BLACK;
    }

    public NavigationGroup getGroup() {
        return null;
    }

}

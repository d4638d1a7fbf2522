/*
 * A bottom navigation bar with three fixed entries, SetupWizardStartNavigationItem,
 * ScanNavigationItem and MoreNavigationItem, each shown as an equal-width button. The bar itself
 * receives every button click and forwards the tapped button to a listener set from outside.
 * updateSelection marks the button whose item equals the given one as selected and every other
 * button as unselected.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvevex.checkinapp.ui.navigation.item.MoreNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ScanNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardStartNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

import java.util.ArrayList;

public class BottomNavigationView extends LinearLayout implements View.OnClickListener {

    public interface OnBottomNavigationItemButtonClickListener {

        void onBottomNavigationItemButtonClick(BottomNavigationItemButton button);

    }

    private final NavigationItem[] navigationItems;
    private final ArrayList<BottomNavigationItemButton> buttons;

    private OnBottomNavigationItemButtonClickListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, so the buttons are built
        // however the view is created.
        this(context, attrs, -1);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(172, 27, 56));
        // The array order is the on-screen order, and it also fixes index 1, which
        // getFirstNavigationItem returns.
        navigationItems = new NavigationItem[]{new SetupWizardStartNavigationItem(context, NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_ACTIVITY), new ScanNavigationItem(context), new MoreNavigationItem(context)};

        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The weight is 1/length, so with three items each button takes a third of the width. One
        // LayoutParams object is shared by all the buttons.
        buttonLayoutParams.weight = 1f / navigationItems.length;
        buttons = new ArrayList<>();
        for (NavigationItem navigationItem : navigationItems) {
            BottomNavigationItemButton button = new BottomNavigationItemButton(getContext());
            button.setNavigationItem(navigationItem);
            button.setLayoutParams(buttonLayoutParams);
            button.setOnClickListener(this);
            buttons.add(button);
            addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set or when they come from a view other than a
        // bar button.
        if (listener != null && view instanceof BottomNavigationItemButton) {
            listener.onBottomNavigationItemButtonClick((BottomNavigationItemButton) view);
        }
    }

    public void setOnBottomNavigationItemButtonClickListener(OnBottomNavigationItemButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Matching uses NavigationItem.equals, which falls back to identity unless a subclass
     * overrides it. An item built elsewhere therefore selects a button only if its class defines
     * equals.
     */
    public void updateSelection(NavigationItem navigationItem) {
        if (buttons == null || navigationItem == null) {
            return;
        }

        for (BottomNavigationItemButton button : buttons) {
            NavigationItem buttonNavigationItem = button.getNavigationItem();
            if (buttonNavigationItem != null) {
                button.setSelected(buttonNavigationItem.equals(navigationItem));
            }
        }
    }

    /**
     * Returns the item at index 1, the ScanNavigationItem instance, not the one at index 0. With
     * fewer than two items it returns null.
     */
    public NavigationItem getFirstNavigationItem() {
        if (navigationItems != null && navigationItems.length > 1) {
            return navigationItems[1];
        }
        return null;
    }

}

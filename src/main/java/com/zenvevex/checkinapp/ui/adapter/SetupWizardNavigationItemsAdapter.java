/*
 * Array adapter for the setup wizard's navigation list. The constructor loads the given items in
 * array order, and each row renders one of them in a SetupWizardNavigationItemCell.
 */
package com.zenvevex.checkinapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.view.SetupWizardNavigationItemCell;

public class SetupWizardNavigationItemsAdapter
        extends ArrayAdapter<NavigationItem> {

    public SetupWizardNavigationItemsAdapter(final Context context,
                                      final NavigationItem[] navigationItems) {
        super(context, R.layout.cell_setup_wizard_navigation_item);
        // Items are added once here in array order, so position n in the list is
        // navigationItems[n]. Any later add or clear on the adapter changes that mapping.
        addAll(navigationItems);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView,
                        @NonNull final ViewGroup parent) {

        final SetupWizardNavigationItemCell cell;
        // A non-null convertView is cast without a type check.
        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            cell = (SetupWizardNavigationItemCell) inflater.inflate(
                    R.layout.cell_setup_wizard_navigation_item,
                    parent, false);
        } else {
            cell = (SetupWizardNavigationItemCell) convertView;
        }

        cell.setContent(getItem(position));

        return cell;
    }

}

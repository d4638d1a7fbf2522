/*
 * Array adapter that shows each NavigationItem in a NavigationItemCell. It starts empty, and the
 * sectioned adapter factory fills one instance per group with addAll.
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
import com.zenvevex.checkinapp.ui.view.NavigationItemCell;

public class NavigationItemsAdapter
        extends ArrayAdapter<NavigationItem> {

    public NavigationItemsAdapter(final Context context) {
        super(context, R.layout.cell_navigation_item);
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView,
                        @NonNull final ViewGroup parent) {

        final NavigationItemCell cell;
        // The instanceof test also catches a null convertView and any recycled view of another
        // type. Both cases get a freshly inflated cell, so the cast in the else branch cannot
        // fail.
        if(!(convertView instanceof NavigationItemCell)) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            cell = (NavigationItemCell) inflater.inflate(R.layout.cell_navigation_item,
                                                         parent, false);
        } else {
            cell = (NavigationItemCell) convertView;
        }

        cell.setContent(getItem(position));

        return cell;
    }
    
}

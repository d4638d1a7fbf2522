/*
 * Builds a sectioned list adapter from a flat list of navigation items. buildAdapter first buckets
 * the items by their group's index, keeping input order inside each bucket. It then sorts the
 * distinct groups by NavigationGroup's natural ordering and emits one section per group: a
 * ListHeaderSmall header showing the group title, followed by a NavigationItemsAdapter holding
 * that group's items.
 */
package com.zenvevex.checkinapp.ui.adapter.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.adapter.NavigationItemsAdapter;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.view.ListHeaderSmall;

import in.belvino.android.library.SectionedMergeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NavigationItemsGroupSectionedMergeAdapterFactory {

    public static SectionedMergeAdapter buildAdapter(@NonNull final Context context,
                                                     @NonNull final LayoutInflater layoutInflater,
                                                     @NonNull final ViewGroup parent,
                                                     @NonNull final List<NavigationItem> navigationItems) {

        final SectionedMergeAdapter sectionedMergeAdapter = new SectionedMergeAdapter();

        final ArrayList<NavigationGroup> navigationSections = new ArrayList<>();
        final HashMap<Integer, ArrayList<NavigationItem>> sectionedItems = new HashMap<>();

        // Null items and items without a group are dropped. Groups are matched by getIndex, not by
        // object: the first group seen for an index becomes the section, and later items whose
        // group has the same index join it. Example: A(index 2), B(index 0), C(index 2) give
        // buckets {2: [A, C], 0: [B]} and sections [group of A, group of B] before sorting.
        for(final NavigationItem navigationItem : navigationItems) {
            if(navigationItem == null) {
                continue;
            }

            final NavigationGroup group = navigationItem.getGroup();
            if(group == null) {
                continue;
            }

            if(sectionedItems.containsKey(group.getIndex())) {
                final ArrayList<NavigationItem> sectionedItemList = sectionedItems.get(group.getIndex());
                if(sectionedItemList != null) {
                    sectionedItemList.add(navigationItem);
                }
            } else {
                final ArrayList<NavigationItem> layoutList = new ArrayList<>();
                layoutList.add(navigationItem);
                sectionedItems.put(group.getIndex(), layoutList);
                navigationSections.add(group);
            }
        }

        Collections.sort(navigationSections);
        for(final NavigationGroup navigationGroup : navigationSections) {
            final NavigationItemsAdapter adapter = new NavigationItemsAdapter(context);
            // Inflating with the parent but attachToRoot false gives the header the parent's
            // layout params without adding it to the parent. A new header is inflated for each
            // group.
            final ListHeaderSmall listHeaderSmall = (ListHeaderSmall) layoutInflater.inflate(R.layout.list_header_small,
                                                                                             parent, false);
            listHeaderSmall.setContent(navigationGroup.getTitle(context));

            final ArrayList<NavigationItem> items = sectionedItems.get(navigationGroup.getIndex());
            if(items != null) {
                adapter.addAll(items);
                sectionedMergeAdapter.addSection(new SectionedMergeAdapter.Section(listHeaderSmall, adapter));
            }
        }

        return sectionedMergeAdapter;
    }

}

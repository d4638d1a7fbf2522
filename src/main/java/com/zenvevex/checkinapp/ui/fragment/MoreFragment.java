/*
 * Builds the "more" screen: a list of navigation entries, with the event logo as a header when one
 * is stored, and taps that are handed to the Navigator. onViewCreated wires the ListView once.
 * onResume rebuilds the whole item list and adapter each time the screen returns. onItemClick
 * relies on each row's view tag holding its NavigationItem, so rows without such a tag are
 * ignored.
 */
package com.zenvevex.checkinapp.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.adapter.factory.NavigationItemsGroupSectionedMergeAdapterFactory;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.NavigationItemMenuFactory;
import com.zenvevex.checkinapp.ui.navigation.Navigator;
import com.zenvevex.checkinapp.ui.navigation.item.AboutNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.LogOutNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ManualExportNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ScanBehaviorSelectionNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ScansNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardStartNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SyncNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.UserManualNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.ListDivider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Stays null if the layout has no list_view or the view was created without a context;
     * onResume then does nothing.
     */
    private ListView listView;

    public MoreFragment() {
        setResourceId(R.layout.fragment_more);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        final Context context = getContext();
        // A detached fragment has no context, so no list setup is done.
        if (context == null) { return; }

        listView = view.findViewById(R.id.list_view);
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setDivider(ListDivider.createDivider(Color.parseColor("#cccccc"), Color.WHITE));
            listView.setDividerHeight(2);
            // Value passed to Picasso as-is; a blank or missing value means no header is added.
            final String logoImage = Prefs.from(context).getString("logo_image");
            if (StringValidator.isNotBlank(logoImage)) {
                // The header has no tag, so onItemClick ignores taps on it, and its shifted
                // position does not matter because clicks are resolved by tag.
                ImageView headerView = new ImageView(context);
                headerView.setAdjustViewBounds(true);
                // Picasso loads the image asynchronously, so the header can appear before the
                // image does.
                Picasso.get().load(logoImage).into(headerView);
                // Added here, before onResume sets any adapter, which older ListView versions
                // require for header views.
                listView.addHeaderView(headerView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Context context = getContext();
        if (listView == null || context == null) { return; }

        // Entries are passed to the adapter factory in the order they are added here.
        final ArrayList<NavigationItem> navigationItems = new ArrayList<>();
        navigationItems.add(new UserManualNavigationItem(context));
        navigationItems.add(new ScansNavigationItem(context));
        navigationItems.add(new ManualExportNavigationItem(context, true));
        // The sync callback shows the error message when the sync reports an error code, otherwise
        // the localized "up_to_date" text.
        navigationItems.add(new SyncNavigationItem(context, true, errorCode ->
                Alert.info(context, (errorCode != null) ? errorCode.getMessage() : Strings.t(context, "up_to_date"))));
        navigationItems.add(new LogOutNavigationItem(context, getActivity()));
        navigationItems.add(new AboutNavigationItem(context));

        navigationItems.add(new SetupWizardStartNavigationItem(context, NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_ACTIVITY));
        navigationItems.add(new ScanBehaviorSelectionNavigationItem(context, true));

        // A fresh adapter replaces the previous one on every resume, so entries are rebuilt from
        // the current context and activity.
        listView.setAdapter(NavigationItemsGroupSectionedMergeAdapterFactory.buildAdapter(context, getLayoutInflater(), listView, navigationItems));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No extra navigation items are passed here, unlike ScanFragment, which adds a
        // scan-behaviour item and a sync item.
        NavigationItemMenuFactory.create(getContext(), menu, null, null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final Object tag = view.getTag();
        // Only views tagged with a NavigationItem trigger navigation; any other tag or no tag does
        // nothing.
        if (tag instanceof NavigationItem) {
            final NavigationItem navigationItem = (NavigationItem) tag;
            Navigator.from(getContext()).navigate(navigationItem);
        }
    }

}

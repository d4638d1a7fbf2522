/*
 * Shows the wizard's first screen: a header above two choices, using an event or selecting a
 * session, each backed by a NavigationItem. Tapping a row hands its item to Navigator. The cancel
 * action closes the hosting activity. It is wired only when the "setup_wizard_completed"
 * preference is true, so first-time users must pick a choice.
 */
package com.zenvevex.checkinapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.adapter.SetupWizardNavigationItemsAdapter;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.Navigator;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardSelectSessionNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardUseEventNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.SetupWizardListViewHeaderView;

public class SetupWizardStartFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public SetupWizardStartFragment() {
        setResourceId(R.layout.fragment_setup_wizard_start);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context == null) {
            return;
        }

        SetupWizardListViewHeaderView headerView = new SetupWizardListViewHeaderView(context);
        headerView.setTitle(Strings.t(getContext(), "what_are_you_checking_in_into"));
        // Cancelling is only offered once the wizard has been completed before
        if (Prefs.from(context).getBoolean("setup_wizard_completed")) {
            headerView.setOnCancelRequestListener(() -> finish());
        }

        // The array order sets the row order, with events first and sessions second.
        NavigationItem[] items = {
                new SetupWizardUseEventNavigationItem(getContext()),
                new SetupWizardSelectSessionNavigationItem(getContext())
        };
        SetupWizardNavigationItemsAdapter adapter = new SetupWizardNavigationItemsAdapter(context, items);

        ListView listView = view.findViewById(R.id.list_view);
        if (listView != null) {
            listView.setOnItemClickListener(this);
            // The header is not selectable. It is also added before setAdapter, which ListView
            // requires on older platform versions.
            listView.addHeaderView(headerView, "header", false);
            listView.setAdapter(adapter);
            listView.setDrawSelectorOnTop(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows whose tag is not a NavigationItem are ignored, so stray taps do not navigate.
        Object tag = view.getTag();
        if (tag instanceof NavigationItem) {
            NavigationItem item = (NavigationItem) tag;
            Navigator.from(getContext()).navigate(item);
        }
    }

    /**
     * getActivity returns null once the fragment is detached, and in that case nothing is closed.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}

package com.zenvevex.checkinapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.base.StyledActivity;
import com.zenvevex.checkinapp.ui.adapter.NavigationItemsAdapter;
import com.zenvevex.checkinapp.ui.navigation.Navigator;
import com.zenvevex.checkinapp.ui.navigation.item.CopyrightNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.PrivacyPolicyNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SendUsFeedbackNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ThirdPartySoftwareNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.VersionNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.ListDivider;
import com.zenvevex.checkinapp.ui.view.toolbar.BackToolbar;

public class AboutActivity extends StyledActivity implements ListView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		// The array order is the order of the rows on screen.
		NavigationItem[] navigationItems = {
			new SendUsFeedbackNavigationItem(this),
			new ThirdPartySoftwareNavigationItem(this),
			new VersionNavigationItem(this),
			new PrivacyPolicyNavigationItem(this),
			new CopyrightNavigationItem(this)
		};

		BackToolbar toolbar = findViewById(R.id.toolbar);

		if (toolbar != null) {
			toolbar.setTitle(Strings.t(this, "about"));
		}

		NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this);
		navigationItemsAdapter.addAll(navigationItems);

		ListView listView = findViewById(R.id.list_view);

		if (listView != null) {
			listView.setAdapter(navigationItemsAdapter);
			listView.setOnItemClickListener(this);
			// The divider is built from light grey and white and drawn 2 pixels high, since
			// ListView divider height is in pixels.
			listView.setDivider(ListDivider.createDivider(Color.parseColor("#cccccc"), Color.WHITE));
			listView.setDividerHeight(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose tag is not a NavigationItem are ignored. The adapter must tag each row with
		// its item for clicks to do anything.
		Object tag = view.getTag();

		if (tag instanceof NavigationItem) {
			NavigationItem navigationItem = (NavigationItem) tag;
			Navigator.from(this).navigate(navigationItem);
		}
	}

}

/*
 * Main container screen. It hosts fragments chosen through Navigator and keeps a stack of visited
 * NavigationItems for back navigation. It mirrors the current item in the bottom bar selection and
 * the toolbar title. It also listens to sync events to show a progress indicator and the current
 * sync step. It registers with SyncObservers in onCreate and unregisters in onDestroy. The
 * fragment last reported through onFragmentReplaced receives the forwarded permission and activity
 * results.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.net.procedure.syncer.SyncObservers;
import com.zenvevex.checkinapp.net.procedure.syncer.SyncSemaphore;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.base.FragmentContainer;
import com.zenvevex.checkinapp.ui.activity.base.StyledActivity;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.Navigator;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.view.BottomNavigationItemButton;
import com.zenvevex.checkinapp.ui.view.BottomNavigationView;
import com.zenvevex.checkinapp.ui.view.toolbar.MainToolbar;

import java.util.Stack;

public class MainActivity extends StyledActivity implements FragmentContainer, BottomNavigationView.OnBottomNavigationItemButtonClickListener, Navigator.OnNavigateListener, SyncObservers.SyncObserver {

	private BottomNavigationView  bottomNavigation;
	private MainToolbar           toolbar;
	/**
	 * Top of the stack is the item currently shown, and items below it are earlier screens in
	 * visit order.
	 */
	private Stack<NavigationItem> backStack;
	private TextView              syncStepTextView;
	private BaseFragment   child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		backStack = new Stack<>();

		syncStepTextView = findViewById(R.id.sync_step_text_view);

		if (syncStepTextView != null) {
			// Falls back to light grey when no theme color is stored. The blank check guards
			// against a stored empty string, which Color.parseColor rejects with an exception.
			String appThemeColor = Prefs.from(this).getString("app_theme_color", "#cccccc");
			if (StringValidator.isNotBlank(appThemeColor)) {
				syncStepTextView.setBackgroundColor(Color.parseColor(appThemeColor));
			}
			syncStepTextView.setVisibility(View.GONE);
		}

		toolbar = findViewById(R.id.toolbar);

		if (toolbar != null) {
			// Tapping the toolbar's progress indicator shows or hides the sync-step banner.
			toolbar.setProgressBarOnClickListener((view) -> {
				if (syncStepTextView != null) {
					if (syncStepTextView.getVisibility() == View.VISIBLE) {
						syncStepTextView.setVisibility(View.GONE);
					} else {
						syncStepTextView.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		SyncObservers.getInstance().addObserver(this);

		Window window = getWindow();

		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		bottomNavigation = findViewById(R.id.bottom_navigation);

		if (bottomNavigation != null) {
			bottomNavigation.setOnBottomNavigationItemButtonClickListener(this);
			NavigationItem firstNavigationItem = bottomNavigation.getFirstNavigationItem();
			Navigator.from(this).navigate(firstNavigationItem);
		}

		// The default is written only when no value is stored, so an earlier choice is kept.
		if (StringValidator.isBlank(Prefs.from(this).getString("scan_behavior"))) {
			Prefs.from(this).put("scan_behavior", "strict_user_driven");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (bottomNavigation != null) {
			// The theme color is reapplied on each resume, so a color changed while this screen
			// was in the background shows up.
			String appThemeColor = Prefs.from(this).getString("app_theme_color", "#cccccc");
			if (StringValidator.isNotBlank(appThemeColor)) {
				bottomNavigation.setBackgroundColor(Color.parseColor(appThemeColor));
			}
		}

		// Restores the spinner if a sync is already running, such as one that started before this
		// activity registered as an observer.
		if (toolbar != null && SyncSemaphore.getInstance().isSyncInProgress()) {
			toolbar.showProgress();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(child != null) {
			child.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(child != null) {
			child.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// With one item or fewer, the only entry is the current screen, so there is nowhere to go
		// back and the task is finished.
		if (backStack == null || backStack.size() <= 1) {
			finishAffinity();
		} else {
			// Pops the current item and then the previous one. onFragmentReplaced pushes every
			// item it gets, so the previous one is removed here to avoid listing it twice when
			// navigation reports it again. Example: [A, B, C] becomes [A], and navigating to B
			// makes it [A, B].
			backStack.pop();
			NavigationItem navigationItem = backStack.pop();

			Navigator.from(this).navigate(navigationItem);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SyncObservers.getInstance().removeObserver(this);
	}

	@Override
	public int getFragmentContainerView() {
		return R.id.content_frame;
	}

	@Override
	public void onFragmentReplaced(NavigationItem navigationItem, BaseFragment child) {
		// A null item leaves the stack, bottom selection, title and child unchanged.
		if (navigationItem == null) {
			return;
		}
		if(backStack != null) {
			backStack.push(navigationItem);
		}

		if (bottomNavigation != null) {
			bottomNavigation.updateSelection(navigationItem);
		}

		if (toolbar != null) {
			toolbar.setTitle(navigationItem.getTitle());
		}

		// Kept so permission and activity results reach the fragment now on screen.
		this.child = child;
	}

	@Override
	public void onBottomNavigationItemButtonClick(BottomNavigationItemButton bottomNavigationItemButton) {
		if (bottomNavigationItemButton == null) {
			return;
		}

		NavigationItem navigationItem = bottomNavigationItemButton.getNavigationItem();

		if (navigationItem == null) {
			return;
		}

		Navigator.from(this).navigate(navigationItem);
	}

	@Override
	public void onSyncStarted() {
		if (toolbar != null) {
			toolbar.showProgress();
		}
	}

	@Override
	public void onSyncStepChanged(String step) {
		if (syncStepTextView != null) {
			syncStepTextView.setText(step);
		}
	}

	@Override
	public void onSyncEnded() {
		// Ending a sync hides the spinner and also hides the step banner, even if the user had
		// opened it.
		if (toolbar != null) {
			toolbar.hideProgress();
		}

		if (syncStepTextView != null) {
			syncStepTextView.setVisibility(View.GONE);
		}
	}

}

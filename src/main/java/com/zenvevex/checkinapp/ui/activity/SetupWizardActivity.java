/*
 * Hosts the setup wizard's fragments in R.id.content_frame, starting with
 * SetupWizardStartFragment. Navigator reports each later fragment change through
 * onFragmentReplaced, and onBackPressed uses that tracked fragment to choose its action. The
 * status bar is drawn white with dark icons.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.base.FragmentContainer;
import com.zenvevex.checkinapp.ui.fragment.SetupWizardSelectSessionFragment;
import com.zenvevex.checkinapp.ui.fragment.SetupWizardStartFragment;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.Navigator;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardStartNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

public class SetupWizardActivity extends AppCompatActivity
        implements
        FragmentContainer,
        Navigator.OnNavigateListener {

    /**
     * Set only by onFragmentReplaced. The first fragment is added directly in onCreate, so child
     * stays null until Navigator replaces a fragment.
     */
    private BaseFragment child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard);

        updateStatusBar();

        FragmentManager fm = null;

        // If getting the fragment manager throws, the exception is swallowed and no start fragment
        // is added.
        try {
            fm = getSupportFragmentManager();
        }
        catch (Exception exception) { /* SUPPRESS */ }

        if(fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            SetupWizardStartFragment fragment = new SetupWizardStartFragment();
            transaction.replace(getFragmentContainerView(), fragment);
            transaction.commit();
        }
    }

    /**
     * Leaves the app from the start screen, returns to the start screen from the session
     * selection screen and ignores back presses everywhere else.
     */
    @Override
    public void onBackPressed() {

        // A null child covers the first screen, which is added in onCreate without passing through
        // onFragmentReplaced.
        if(child == null || child instanceof SetupWizardStartFragment) {
            finishAffinity();
        }
        else if(child instanceof SetupWizardSelectSessionFragment) {
            Navigator.from(this).navigate(new SetupWizardStartNavigationItem(this, NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_FRAGMENT));
        }
    }

    private void updateStatusBar() {
        Window window = getWindow();
        if(window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This flag and the cleared translucent flag are needed for setStatusBarColor to take
            // effect. The light-status-bar flag switches the icons to dark so they stay visible on
            // white.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onFragmentReplaced(NavigationItem item, BaseFragment newFragment) {
        child = newFragment;
    }

    @Override
    public int getFragmentContainerView() {
        return R.id.content_frame;
    }
}

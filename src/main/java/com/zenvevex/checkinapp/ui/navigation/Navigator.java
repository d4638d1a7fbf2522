/*
 * Carries out a NavigationItem according to its behaviour: it runs the item's action, starts its
 * intent, or swaps its fragment into the host activity's container. A Navigator wraps one context
 * and holds no other state, so a new one can be made for each click. Fragment navigation needs the
 * context to be an AppCompatActivity that also implements FragmentContainer, because it is cast
 * without a check. The host is told of the swap if it implements OnNavigateListener.
 */
package com.zenvevex.checkinapp.ui.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvevex.checkinapp.ui.activity.base.FragmentContainer;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

public class Navigator {

  private final Context context;

  public interface OnNavigateListener {

    void onFragmentReplaced(NavigationItem navigationItem, BaseFragment fragment);

  }

  private Navigator(@NonNull Context context) {
    this.context = context;
  }

  public static Navigator from(@NonNull Context context) {
    return new Navigator(context);
  }

  /**
   * Returns true when the item was handled. An action item with a null action, a null fragment or
   * a behaviour matching none of the three cases returns false.
   */
  public boolean navigate(NavigationItem navigationItem) {
    if (navigationItem == null) {
      return false;
    }
    int behavior = navigationItem.getBehaviour();
    if (behavior == NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_ACTION) {
      NavigationAction navigationAction = navigationItem.getAction();
      if (navigationAction == null) {
        return false;
      }
      navigationAction.perform();
      return true;
    }
    if (behavior == NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_ACTIVITY) {
      Intent intent = navigationItem.getIntent();
      int requestCode = navigationItem.getRequestCode();
      if (context instanceof AppCompatActivity) {
        AppCompatActivity activity = (AppCompatActivity) context;
        // A negative request code means no result is wanted; 0 or more uses
        // startActivityForResult, so the result comes back to this activity.
        if (requestCode >= 0) {
          activity.startActivityForResult(intent, requestCode);
        } else {
          activity.startActivity(intent);
        }
      }
      // true is returned for any activity item, even when the context is not an AppCompatActivity
      // and nothing was started.
      return true;
    }
    if (behavior == NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_FRAGMENT) {
      if (context instanceof AppCompatActivity) {
        BaseFragment fragment = navigationItem.getFragment();
        if (fragment == null) {
          return false;
        }
        FragmentContainer fragmentContainer = (FragmentContainer) context;
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        FragmentManager fragmentManager = null;
        // Any exception from getSupportFragmentManager is treated like a missing manager and ends
        // in false.
        try {
          fragmentManager = appCompatActivity.getSupportFragmentManager();
        } catch (Exception exception) {
        }
        if (fragmentManager == null) {
          return false;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(fragmentContainer.getFragmentContainerView(), fragment);
        // commit only schedules the transaction, so the replacement runs later on the main thread.
        fragmentTransaction.commit();

        // The listener is called right after commit, so the new fragment may not be attached yet
        // when it runs.
        if (context instanceof OnNavigateListener) {
          ((OnNavigateListener) context).onFragmentReplaced(navigationItem, fragment);
        }
        return true;
      }
    }
    return false;
  }

}

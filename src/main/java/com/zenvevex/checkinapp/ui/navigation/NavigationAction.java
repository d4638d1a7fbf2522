package com.zenvevex.checkinapp.ui.navigation;

/**
 * Deferred step that Navigator runs for items whose behaviour is NAVIGATION_ITEM_BEHAVIOUR_ACTION.
 */
public abstract class NavigationAction {

  public abstract void perform();

}

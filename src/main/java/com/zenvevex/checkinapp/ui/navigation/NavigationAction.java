package com.zenvevex.checkinapp.ui.navigation;

/**
 * Deferred step that Navigator runs for items whose behaviour is 0.
 */
public abstract class NavigationAction {

  public abstract void perform();

}

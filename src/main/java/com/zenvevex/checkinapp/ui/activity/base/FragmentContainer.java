/*
 * Lets a host report which view id holds its fragments.
 */
package com.zenvevex.checkinapp.ui.activity.base;

import androidx.annotation.IdRes;

public interface FragmentContainer {

    @IdRes
    int getFragmentContainerView();

}

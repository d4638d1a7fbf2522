package com.zenvevex.checkinapp.ui.activity.base;

import android.view.Window;
import android.view.WindowManager;

/**
 * Styled activity that can hide its title and the status bar.
 */
public abstract class FullscreenableActivity
        extends StyledActivity {

    /**
     * Must be called before setContentView, since window features cannot be requested after it.
     */
    protected void requestFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}

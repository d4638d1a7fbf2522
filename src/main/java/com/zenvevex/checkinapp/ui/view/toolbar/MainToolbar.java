/*
 * A toolbar that restyles its title text views after each title change, then registers itself as
 * the activity's support action bar and runs the update hook that subclasses override. It can also
 * append a progress spinner with a spacer to the end of its children. The showingProgress flag
 * keeps a second showProgress from adding the views again, and hideProgress drops both views so
 * the next show builds new ones with the current click listener.
 */
package com.zenvevex.checkinapp.ui.view.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvevex.checkinapp.ui.font.OpenSans;

public class MainToolbar extends Toolbar {

    private ProgressBar progressBar;
    private View spacerView;
    private boolean showingProgress;

    /**
     * Only read when a progress bar is created, so changing it while a spinner is shown takes
     * effect after the next hide and show.
     */
    private OnClickListener progressBarOnClickListener;

    public MainToolbar(Context context) {
        super(context);
    }

    public MainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressBarOnClickListener(OnClickListener progressBarOnClickListener) {
        this.progressBarOnClickListener = progressBarOnClickListener;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        View view;
        TextView textView;
        // Runs after super.setTitle so the title view exists; every TextView child is styled, not
        // only the title. Size 20 is in sp, the padding of 8 in pixels.
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            if (view instanceof TextView) {
                textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
                textView.setTypeface(OpenSans.getRegular(getContext()));
                textView.setTextSize(20);
                textView.setPadding(8, 0, 0, 0);
            }
        }
        // Runs after styling, so each title change also re-registers the action bar and calls
        // update.
        reattach();
    }

    private void reattach() {
        Context context = getContext();
        // Other contexts skip registration but update still runs.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).setSupportActionBar(this);
        }
        update();
    }

    /**
     * Package-private, so only subclasses in this package, such as BackToolbar, can override it.
     */
    void update() {
        // Override this method to call additional reattaching logic
    }

    public void showProgress() {
        if (showingProgress) {
            return;
        }
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            progressBar.setOnClickListener(progressBarOnClickListener);
        }
        if (spacerView == null) {
            spacerView = new View(getContext());
        }
        try {
            // Width and height are in pixels: a 25 by 0 spacer before a 75 by 75 spinner, both
            // added at the end of the children.
            addView(spacerView, 25, 0);
            addView(progressBar, 75, 75);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        showingProgress = true;
    }

    public void hideProgress() {
        // With nothing shown this only clears the flag; nulling both views makes the next show
        // create new ones.
        if (progressBar != null) {
            removeView(spacerView);
            removeView(progressBar);

            progressBar = null;
            spacerView = null;
        }
        showingProgress = false;
    }
}

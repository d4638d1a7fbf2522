/*
 * A MainToolbar whose navigation icon is a white back arrow that asks the hosting activity to
 * handle back. MainToolbar calls update after every title change, so the icon and click listener
 * are reapplied each time a title is set.
 */
package com.zenvevex.checkinapp.ui.view.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zenvevex.checkinapp.R;

public class BackToolbar extends MainToolbar implements View.OnClickListener {

    public BackToolbar(Context context) {
        super(context);
    }

    public BackToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the empty hook in MainToolbar; the arrow is never shown until a title has been set.
     */
    @Override
    public void update() {
        Drawable backDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_back, null);
        if (backDrawable != null) {
            // Wrapping lets DrawableCompat.setTint take effect on all supported API levels; the
            // wrapped copy is what gets installed.
            backDrawable = DrawableCompat.wrap(backDrawable);
            DrawableCompat.setTint(backDrawable, Color.WHITE);
        }
        setNavigationIcon(backDrawable);
        setNavigationOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // If the context is not an AppCompatActivity, for example a wrapped context, the click
        // does nothing.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).onBackPressed();
        }
    }
}

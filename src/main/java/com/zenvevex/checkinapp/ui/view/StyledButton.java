/*
 * A text button drawn on a rounded background whose colours shade while it is pressed. set stores
 * the foreground and background colours and applies them; setPressed switches between those stored
 * colours and their ColorUtil.shade versions. Every background change, including the overridden
 * setBackgroundColor calls from set and setPressed, goes through the rounded drawable. Until set
 * is called both stored colours are 0, and a press uses 0 for both.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.ColorUtil;
import com.zenvevex.checkinapp.ui.font.OpenSans;

public class StyledButton extends LinearLayout {

    private TextView textView;

    /**
     * Hold the unpressed colours so setPressed can restore them when the press ends.
     */
    private int foregroundColor;
    private int backgroundColor;

    public StyledButton(Context context) {
        super(context);
        init();
    }

    public StyledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StyledButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_styled_button, this);
            textView = findViewById(R.id.text_view);
            textView.setTypeface(OpenSans.getRegular(getContext()));
        }
    }

    public void set(String text, int foregroundColor, int backgroundColor) {
        // The colours are stored before update so a press arriving afterwards restores these
        // values.
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        update(text, foregroundColor, backgroundColor);
    }

    private void update(String text, int foregroundColor, int backgroundColor) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(foregroundColor);
        }
        setBackgroundColor(backgroundColor);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // super.setPressed runs first, so the pressed state is still tracked even when no text
        // view was inflated and colours stay unchanged.
        if (textView == null) {
            return;
        }
        if (pressed) {
            setBackgroundColor(ColorUtil.shade(backgroundColor));
            textView.setTextColor(ColorUtil.shade(foregroundColor));
        } else {
            setBackgroundColor(backgroundColor);
            textView.setTextColor(foregroundColor);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // A fresh drawable is loaded on each call so the rounded shape is kept and only its colour
        // changes.
        Drawable background = getContext().getDrawable(R.drawable.rounded_background);
        if (background != null) {
            // ADD blends by adding each colour channel to the drawable's own and clamping at the
            // maximum.
            background.setColorFilter(backgroundColor, PorterDuff.Mode.ADD);
        }
        // If the drawable cannot be loaded, a null background is set and any previous background
        // is cleared.
        this.setBackground(background);
    }
}

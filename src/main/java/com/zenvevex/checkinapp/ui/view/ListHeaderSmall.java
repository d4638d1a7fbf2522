/*
 * A small list section header that shows its text in upper case on a fixed background color.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.font.OpenSans;

public class ListHeaderSmall extends LinearLayout {

    public ListHeaderSmall(Context context) {
        super(context);
    }

    public ListHeaderSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListHeaderSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A child with id text_view must already be in this layout, because findViewById returning
     * null would make the next call throw. The background and font are reapplied on every call,
     * and null text clears the label. toUpperCase uses the default locale, so the output can
     * differ between locales.
     */
    public void setContent(String text) {
        setBackgroundColor(Color.parseColor("#f1f1f1"));

        TextView textView = findViewById(R.id.text_view);
        textView.setTypeface(OpenSans.getRegular(getContext()));
        if (text != null) {
            textView.setText(text.toUpperCase());
        } else {
            textView.setText("");
        }
    }

}

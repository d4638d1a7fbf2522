/*
 * Builds a two-layer divider drawable: the background color fills the whole area, and the line
 * color is drawn over it inset by 50 pixels on the left and right. The line therefore stops short
 * of both edges while the background spans the full width.
 */
package com.zenvevex.checkinapp.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

public class ListDivider {

    public static LayerDrawable createDivider(int lineColor, int bgColor) {
        ColorDrawable background = new ColorDrawable();
        background.setColor(bgColor);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = background;

        ColorDrawable separatorColor = new ColorDrawable(lineColor);
        InsetDrawable insetDrawable = new InsetDrawable(separatorColor, 50, 0, 50, 0);
        drawables[1] = insetDrawable;

        return new LayerDrawable(drawables);
    }

}

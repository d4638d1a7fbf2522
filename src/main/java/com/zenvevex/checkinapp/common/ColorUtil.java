/*
 * Picks a contrasting shade of an ARGB color, keeping alpha as it is. shade asks isDark, which
 * compares how far the color is from white and from black by summing per-channel differences. It
 * then blends a dark color toward white or scales a light one toward black.
 */
package com.zenvevex.checkinapp.common;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Lightens or darkens a color based on its actual darkness
     */
    public static int shade(int color) {
        return isDark(color) ? lighten(color) : darken(color);
    }

    /**
     * Lightens a color by blending it with 40% white
     */
    private static int lighten(int color) {
        int alpha = Color.alpha(color);
        // Each channel maps linearly from 0..255 onto 102..255, so 0 becomes 102 and 255 stays
        // 255.
        int red = (int)(255 * (0.4f + (Color.red(color) * 0.6f / 255f)));
        int green = (int)(255 * (0.4f + (Color.green(color) * 0.6f / 255f)));
        int blue = (int)(255 * (0.4f + (Color.blue(color) * 0.6f / 255f)));
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Darkens a color by a factor of 80%
     */
    private static int darken(int color) {
        int a = Color.alpha(color);
        // Scaling by 0.8 only lowers a channel, for example 200 becomes 160.
        int r = Math.round(Color.red(color) * 0.8f);
        int g = Math.round(Color.green(color) * 0.8f);
        int b = Math.round(Color.blue(color) * 0.8f);
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    private static boolean isDark(int color) {
        // A color is dark when it lies farther from white than from black: grey 127 scores 384
        // against 381 and is lightened, while grey 128 scores 381 against 384 and is darkened.
        return contrast(color, Color.WHITE) > contrast(color, Color.BLACK);
    }

    private static int contrast(int color1, int color2) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        return Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2);
    }
}

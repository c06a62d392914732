package com.solrevia.climbpack.util;

import android.graphics.Color;

public class ColorBlender {

    /**
     * Blends each of alpha, red, green and blue linearly: ratio 0 gives from, 1 gives to.
     */
    public static int blendColors(float ratio, int from, int to) {
        float inverse = 1 - ratio;
        return Color.argb(
                (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
}

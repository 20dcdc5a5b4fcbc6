/*
 * Colour helpers for views: drawable state sets for building state lists, a brightness test, a
 * darkening step, and the CIEDE2000 difference between two CIELAB colours. The methods are
 * independent and keep no state.
 */
package com.mivorio.dev677622.app870502;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * A negative attribute id matches when that state is absent, so this set matches a view that
     * is not enabled.
     */
    static final int[] STATE_DISABLED = { -android.R.attr.state_enabled };
    static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
    static final int[] STATE_ACTIVATED = { android.R.attr.state_activated };
    static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
    static final int[] STATE_CHECKED = { android.R.attr.state_checked };
    static final int[] STATE_SELECTED = { android.R.attr.state_selected };
    static final int[] STATE_NOT_PRESSED_NOT_FOCUSED =
            { -android.R.attr.state_pressed, -android.R.attr.state_focused };

    static final int[] EMPTY_STATE_SET = new int[0];
    static final int[] PRESSED_ENABLED_STATE_SET =
            { android.R.attr.state_pressed, android.R.attr.state_enabled };
    static final int[] FOCUSED_ENABLED_STATE_SET =
            { android.R.attr.state_focused, android.R.attr.state_enabled };
    static final int[] CHECKED_ENABLED_STATE_SET =
            { android.R.attr.state_checked, android.R.attr.state_enabled };
    static final int[] SELECTED_ENABLED_STATE_SET =
            { android.R.attr.state_selected, android.R.attr.state_enabled };

    /**
     * Weights the squared channels by 0.241, 0.691 and 0.068 and compares the truncated sum with
     * 130 squared, which is 16900; mid-grey 128 gives 16384 and counts as dark, while white gives
     * 65025 and does not.
     */
    public static boolean isDark(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        double luminance = (r * r * 0.241 + g * g * 0.691 + b * b * 0.068);
        return (int) luminance < 130 * 130;
    }

    /**
     * Scales the HSV value by 0.8 and keeps hue and saturation, so a value of 1.0 becomes 0.8;
     * HSVToColor returns a fully opaque colour, so the input alpha is dropped.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Each array holds L, a and b at indexes 0, 1 and 2; identical inputs return 0 because every
     * delta term is zero.
     */
    public static double ciede2000(double[]Lab_1, double[]Lab_2) {
        double kh = 1d;
        double kc = 1d;
        double kl = 1d;

        double k1 = 0.045;
        double k2 = 0.015;
        double deg2Rad = Math.PI / 180d;

        double L1 = Lab_1[0];
        double a1 = Lab_1[1];
        double b1 = Lab_1[2];
        double L2 = Lab_2[0];
        double a2 = Lab_2[1];
        double b2 = Lab_2[2];
        double avgL = (L1 + L2) / 2d;
        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double avgC1C2 = (C1 + C2) / 2d;
        // G stretches the a axis more when the average chroma is low; at chroma 0, G is 0.5 and a
        // is scaled by 1.5.
        double G = 0.5 * (1 - Math.sqrt(
                Math.pow(avgC1C2,7) /
                        (Math.pow(avgC1C2,7) + Math.pow(25,7))));
        double a1P = a1 * (1 + G);
        double a2P =a2 * (1 + G);
        double C1P = Math.sqrt(a1P * a1P + b1 * b1);
        double C2P = Math.sqrt(a2P * a2P + b2 * b2);
        double avgC1PC2P = (C1P + C2P) / 2d;
        // Hue angles are in radians, moved into the range 0 to 2π by adding 2π to negative atan2
        // results.
        double h1P = (Math.atan2(b1, a1P) + 2d * Math.PI * ((Math.atan2(b1, a1P) < 0) ? 1 : 0));
        double h2P = (Math.atan2(b2, a2P) + 2d * Math.PI * ((Math.atan2(b2, a2P) < 0) ? 1 : 0));
        double avgHP = ( Math.abs(h1P - h2P) > Math.PI ? h1P + h2P + 2 * Math.PI : h1P + h2P ) / 2d;
        double T = 1
                - 0.17 * Math.cos(avgHP - 30 * deg2Rad)
                + 0.24 * Math.cos(2 * avgHP)
                + 0.32 * Math.cos(3 * avgHP + 6 * deg2Rad)
                - 0.20 * Math.cos(4 * avgHP - 63 * deg2Rad);
        // Takes the shorter way round the circle: with h1 at 350° and h2 at 10° the gap is 340°,
        // so the result is 10 - 350 + 360 = 20°.
        double deltahP = Math.abs(h1P - h2P) <= Math.PI
                ? h2P - h1P
                : (h2P <= h1P ? h2P - h1P + 2d * Math.PI : h2P - h1P - 2d * Math.PI);
        double deltaLP = L2 - L1;
        double deltaCP = C2P - C1P;
        double deltaHP = 2 * Math.sqrt(C1P * C2P) * Math.sin(deltahP / 2d);
        // The lightness weight is 1 at L 50 and grows with the distance from 50.
        double SL = 1 + ((k2 * (avgL - 50) * (avgL - 50)) / Math.sqrt(20d + (avgL - 50) * (avgL - 50)));
        double SC = 1 + k1 * avgC1PC2P;
        double SH = 1 + k2 * avgC1PC2P * T;
        // The rotation term converts the mean hue to degrees and peaks at 275°, where it couples
        // the chroma and hue differences.
        double RT = -2 * Math.sqrt(
                Math.pow(avgC1PC2P, 7) /
                        (Math.pow(avgC1PC2P, 7) + Math.pow(25d, 7))
        ) * Math.sin(2d * (30 * deg2Rad * Math.exp(-(((180 / Math.PI * avgHP) - 275) / 25d) * (((180 / Math.PI * avgHP) - 275) / 25))));

        return Math.sqrt(
            (deltaLP / kl / SL) * (deltaLP / kl / SL)
                    + (deltaCP / kc / SC) * (deltaCP / kc / SC)
                    + (deltaHP / kh / SH) * (deltaHP / kh / SH)
                    + RT * (deltaCP / kc / SC) * (deltaHP / kh / SH)
        );
    }
}

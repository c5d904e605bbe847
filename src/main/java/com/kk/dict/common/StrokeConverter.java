/*
 * Turns a string of stroke digits into the matching stroke glyphs, one glyph per digit.
 */
package com.kk.dict.common;

public class StrokeConverter {

    /**
     * Digits 1 to 5 each map to a glyph, so "124" becomes "一丨丶"; a null argument throws on
     * length().
     */
    public static String convert(String stroke) {
        String result = "";
        int length = stroke.length();
        for (int i = 0; i < length; i++) {
            result = result + toStrokeGlyph(stroke.charAt(i));
        }
        return result;
    }

    private static String toStrokeGlyph(char stroke) {
        String result = null;
        switch (stroke) {
            case '1':
                result = "一";
                break;

            case '2':
                result = "丨";
                break;

            case '3':
                result = "\u30ce";
                break;

            case '4':
                result = "丶";
                break;

            case '5':
                result = "フ";
                break;

            default:
                // The char widens to int, so the int overload runs and the message shows the
                // character code.
                DebugGuard.failIfDebuggable(stroke);
                break;
        }
        return result;
    }
}

package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit whose resulting number lies outside min..max. A lone "-" or "." is let through
 * while a number is being typed.
 */
public class RangeInputFilter implements InputFilter {
    public final float min;
    public final float max;

    public RangeInputFilter(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This builds the text as it would read after the edit. Typing 5 after "1" gives "15".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals("-") || result.equals(".") || result.equals("-.")) {
            return null;
        }
        try {
            float value = Float.parseFloat(result);
            // Returning null keeps the edit. Returning "" drops the inserted text, leaving the
            // field unchanged.
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}

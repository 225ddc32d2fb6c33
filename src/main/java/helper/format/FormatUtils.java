package helper.format;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number and hint formatting shared by the chart, the CSV writer and the voltage views.
 */
public class FormatUtils {
    /**
     * Rounds half up to the given number of significant digits, so currents of any decade keep
     * their precision, e.g. round(1.234567E-8f, 5) gives 1.2346E-8.
     */
    public static float round(float value, int digits) {
        // BigDecimal cannot hold NaN or infinity, so both are returned unchanged.
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        // Float.toString gives the shortest decimal form, so 0.1f rounds as 0.1 rather than as its
        // binary expansion.
        return new BigDecimal(Float.toString(value)).round(new MathContext(digits, RoundingMode.HALF_UP)).floatValue();
    }

    /** Fixed decimals with a dot, e.g. format(1.5, 4) gives "1.5000". */
    public static String format(double value, int decimals) {
        // Locale.US keeps the dot on devices whose locale writes a comma.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /** An edit-field hint drawn at sizeDp. */
    public static SpannableString hint(String text, int sizeDp) {
        SpannableString hint = new SpannableString(text);
        // true means sizeDp is read as density-independent pixels.
        hint.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hint;
    }
}

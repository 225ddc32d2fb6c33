package app.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Limits a decimal entry: at most maxDecimals digits after the point, and at most maxIntegers
 * before it (-1: no limit). Extra digits are removed as they are typed.
 */
public class DigitLimit implements TextWatcher {
    public final int maxIntegers;
    public final int maxDecimals;

    public DigitLimit(int maxIntegers, int maxDecimals) {
        this.maxIntegers = maxIntegers;
        this.maxDecimals = maxDecimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        int point = text.indexOf('.');
        int integerEnd = point < 0 ? text.length() : point;
        int digitsStart = text.startsWith("-") ? 1 : 0;
        // Only one trim runs per change. The delete triggers afterTextChanged again, and that pass
        // trims the integer part if needed. With maxDecimals 2, "1.2345" becomes "1.23".
        if (point >= 0 && text.length() - point - 1 > maxDecimals) {
            editable.delete(point + 1 + maxDecimals, text.length());
        } else if (maxIntegers >= 0 && integerEnd - digitsStart > maxIntegers) {
            // The sign is kept. With maxIntegers 3, "-12345" loses indices 4 and 5 and becomes
            // "-123".
            editable.delete(digitsStart + maxIntegers, integerEnd);
        }
    }
}

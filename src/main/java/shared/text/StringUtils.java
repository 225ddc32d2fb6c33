package shared.text;

public class StringUtils {
    /** A StringBuilder that starts with text. */
    public static StringBuilder builderOf(String text) {
        // A null text throws NullPointerException, as StringBuilder(String) does.
        return new StringBuilder(text);
    }
}

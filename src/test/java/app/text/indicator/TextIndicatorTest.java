/*
 * Starts a TextIndicator, advances the main looper by 0.3 × getDuration() at a time, and checks
 * that each advance yields exactly one repeat. index runs from 0 up to the text length and then
 * wraps, so the expected value is step % (length + 1); for example, with length 3 the indexes are
 * 1, 2, 3, 0, 1. Running length + 2 steps covers the wrap.
 */
package app.text.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextIndicatorTest {
    /** Each animator repeat reveals one more character; after the whole text it starts again. */
    @Test
    public void eachRepeatRevealsOneMoreCharacterThenWraps() {
        TextIndicator indicator = new TextIndicator();
        indicator.init(RuntimeEnvironment.getApplication());
        indicator.start();
        int length = indicator.text.length();
        for (int step = 1; step <= length + 2; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (indicator.getDuration() * 0.3)));
            assertEquals("after repeat " + step, step % (length + 1), indicator.index);
        }
        indicator.stop();
    }
}

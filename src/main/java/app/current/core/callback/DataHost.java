package app.current.core.callback;

/**
 * The screen that takes the meter's readings; the device link hands each parsed frame to it.
 */
public interface DataHost {
    /** One data frame: the current of each channel in amperes. */
    void onReadings(float[] amps);

    /** The battery level in percent. */
    void onBattery(int percent);
}

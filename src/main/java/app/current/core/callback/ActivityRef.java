package app.current.core.callback;

/**
 * Reports the voltage scan back to the measurement screen.
 */
public interface ActivityRef {
    /**
     * Called on the UI thread; at the end of a sweep it is called twice, first with startScan
     * false, then true.
     */
    void onScanResult(boolean showToast, boolean startScan, String msg);
}

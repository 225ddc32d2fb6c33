package app.current.core.callback;

/**
 * Connection events of the device link; every event has a default that ignores it.
 */
public interface ScanCallback {
    /**
     * ConnectionHelper posts true here on the main thread once the meter's link is up.
     */
    default void onConnectionChanged(boolean connected) {
    }

    /** The device sent "#RA": it has no serial number yet and asks for one. */
    default void onSerialNumberRequested() {
    }
}

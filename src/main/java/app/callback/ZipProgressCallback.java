package app.callback;

/**
 * Told when the files chosen for sharing have been zipped.
 */
public interface ZipProgressCallback {
    /**
     * Carries no path or error; the caller must already know where the zip went.
     */
    void onZipped();
}

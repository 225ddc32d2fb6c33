package app.chart.view;

import app.callback.ZipProgressCallback;

/**
 * Carries the share dialog into the zip listener.
 */
public class ShareProgressCallback implements ZipProgressCallback {
    public final ShareDialog owner;
    
    public ShareProgressCallback(ShareDialog owner) { this.owner = owner; }
}

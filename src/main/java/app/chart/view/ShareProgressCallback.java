package app.chart.view;

import android.net.Uri;

import app.callback.ZipProgressCallback;

import provider.UriProvider;

import share.Share;

import java.io.File;
import java.util.ArrayList;

/**
 * Carries the share dialog into the zip listener, and shares the zip once it is made.
 */
public class ShareProgressCallback implements ZipProgressCallback {
    public final ShareDialog owner;
    
    public ShareProgressCallback(ShareDialog owner) { this.owner = owner; }

    @Override
    public void onZipped() {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(UriProvider.getUri(owner.context, "application/zip", new File(owner.zipPath)));
        owner.shareBuilder.type = 1;
        owner.shareBuilder.mimeType = "application/zip";
        owner.shareBuilder.uris = uris;
        new Share(owner.shareBuilder).share();
    }
}

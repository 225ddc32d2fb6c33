/*
 * Packs a Builder's activity, title, MIME type and URI list into a chooser intent. One URI becomes
 * ACTION_SEND with a single stream extra; any other count becomes ACTION_SEND_MULTIPLE with the
 * whole list. Read permission on the URIs is granted to the receiving app, and the result returns
 * to the builder's activity under REQUEST_SHARE.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares files through the system chooser, started for result 60.
 */
public class Share {
    public static final int REQUEST_SHARE = 60;
    public final Builder builder;

    public Share(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public final Activity activity;
        public String title;
        public String mimeType = "*/*";
        /** How long, in seconds, a shared temporary file is meant to live. */
        public int expire;
        /** 1: files given as URIs. */
        public int type;
        public ArrayList<Uri> uris = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    public void share() {
        Intent intent;
        // An empty list takes the multiple branch too and sends an empty stream list.
        if (builder.uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, builder.uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.uris);
        }
        intent.setType(builder.mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        builder.activity.startActivityForResult(Intent.createChooser(intent, builder.title), REQUEST_SHARE);
    }
}

/*
 * Shares the files chosen in the share dialog, or shows a toast when none are chosen. When several
 * files include any non-image, they are zipped asynchronously into dirPath and
 * ShareProgressCallback shares the zip. Otherwise the files are shared directly as content URIs,
 * each with a MIME type found by probing the file.
 */
package app.chart.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.leo618.zip.ZipManager;
import com.renvonia.current.release.R;

import app.util.FileUtils;
import app.file.ZipListener;
import app.common.AppUtils;

import provider.UriProvider;

import share.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareClickListener implements View.OnClickListener {
    public final ShareDialog owner;
    
    public ShareClickListener(ShareDialog owner) { this.owner = owner; }
    
    @Override public void onClick(View v) {
        if (!(this.owner.pendingItems.size() > 0)) {
            Toast.makeText(this.owner.context, "Please choose a file", Toast.LENGTH_LONG).show();
            return;
        }

        // set share params
        this.owner.shareBuilder.mimeType = "*/*";
        // The expire and title set here apply to both paths, since the zip callback reuses the
        // same builder.
        this.owner.shareBuilder.expire = 60;
        this.owner.shareBuilder.title =
                AppUtils.getString(this.owner.context, R.string.NAL_adataview_share_title);

        // zip when more than one file is chosen and at least one is not an image
        boolean shouldZip = false;
        // A single file is never zipped. Two images go unzipped, but an image plus a text file are
        // zipped; the loop stops at the first non-image, so count never passes 1.
        if (this.owner.pendingItems.size() > 1) {
            Iterator<String> iterator = this.owner.pendingItems.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                if (!FileUtils.isImage(iterator.next())) count++;
                if (count >= 1) {
                    shouldZip = true;
                    break;
                }
            }
        }

        if (shouldZip) {
            // zipPath is set before zipping starts, because the callback reads owner.zipPath when
            // the zip finishes.
            this.owner.zipPath = "";
            String content = this.owner.saveName;
            if (AppUtils.hasText(content))
                content = content + "-";
            // The name is dirPath, then saveName plus a dash when it has text, then a timestamp
            // and ".zip". dirPath is joined as given, so any separator must already be part of it.
            String zipPath = this.owner.dirPath + content
                    + AppUtils.timestamp() + ".zip";
            this.owner.zipPath = zipPath;
            Context context = this.owner.context;
            ArrayList<String> items = this.owner.pendingItems;
            ShareProgressCallback callback = new ShareProgressCallback(this.owner);
            if (zipPath != null && items.size() > 0) {
                ArrayList<File> files = new ArrayList<>();
                for (String path : items) {
                    files.add(new File(path));
                }
                ZipManager.zip(files, zipPath, new ZipListener(context, callback));
            }
        } else {
            this.owner.shareBuilder.type = 1;
            if (this.owner.pendingItems.size() == 1) {
                if (FileUtils.isImage(this.owner.pendingItems.get(0)))
                    this.owner.shareBuilder.mimeType = "image/*";
                else
                    this.owner.shareBuilder.mimeType = "*/*";
            }
            Context context = this.owner.context;
            List<String> items = this.owner.pendingItems;
            ArrayList<Uri> uris = new ArrayList<>(items.size());
            for (String f : items) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f, options);
                boolean image = options.outWidth != -1;
                uris.add(UriProvider.getUri(context,
                        image ? "image/*" : "*/*", new File(f)));
            }
            this.owner.shareBuilder.uris = uris;
            new Share(this.owner.shareBuilder).share();
        }
    }
}

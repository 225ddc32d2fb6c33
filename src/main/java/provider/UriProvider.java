package provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the files the app shares, from its own FileProvider
 * (authority: the package name + ".share.fileprovider").
 */
public class UriProvider extends FileProvider {
    public static Uri getUri(Context context, String mimeType, File file) {
        // The authority must match the one declared for this FileProvider, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".share.fileprovider", file);
    }
}

package app.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File helpers for the save folder, the temp CSV and shared files.
 */
public class FileUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean mkdirs(String dirPath) {
        File dir = new File(dirPath);
        // This is also true when the folder already exists, where mkdirs alone returns false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isImage(String path) {
        // path must not be null. Matching ignores case, so "A.PNG" counts.
        String name = path.toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    /** The paths of the plain files in dirPath, sorted by name; empty when the folder is missing. */
    public static ArrayList<String> listFiles(String dirPath) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the folder is missing, is not a folder, or cannot be read.
        if (files != null) {
            // File compares by path, so entries are ordered by their full path text.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) paths.add(file.getPath());
            }
        }
        return paths;
    }

    /** Free bytes of the internal data partition. */
    public static long availableInternalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are long, so large partitions do not overflow the product.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}

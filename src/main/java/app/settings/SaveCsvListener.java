package app.settings;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import app.common.AppUtils;
import app.util.FileUtils;

import com.renvonia.current.release.R;

import java.io.IOException;

public class SaveCsvListener implements DialogInterface.OnClickListener {
    public final TempCsvData host;

    public SaveCsvListener(TempCsvData host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/Acmetek/Current/";
        // The name is built from a fixed prefix and AppUtils.timestamp().
        String fileName = String.format("TruEbox-02CM_temp_%s", AppUtils.timestamp());
        // As on the OK path: copyTo cannot create the folder, and reset deletes temp.csv anyway.
        FileUtils.mkdirs(sdcardPath);
        try {
            host.copyTo(sdcardPath + fileName + ".csv");
            host.reset();
        } catch (IOException e) {
            // temp.csv is kept when the copy fails.
            Toast.makeText(host.context, AppUtils.getString(host.context, R.string.adataview_save_fail), Toast.LENGTH_LONG).show();
        }
    }
}

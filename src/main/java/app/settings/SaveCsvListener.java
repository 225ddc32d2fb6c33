package app.settings;

import android.content.DialogInterface;
import android.os.Environment;

import app.common.AppUtils;
import app.util.FileUtils;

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
        host.copyTo(sdcardPath + fileName + ".csv");
        host.reset();
    }
}

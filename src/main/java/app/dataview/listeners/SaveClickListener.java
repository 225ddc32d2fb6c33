/*
 * Saves the current measurement under a name the user types. The name comes from the dialog's text
 * field. If the name is accepted and external storage is mounted, a PNG screenshot and a CSV copy
 * of the recorded data go into one folder, and a share dialog then lists that folder. Any failure
 * shows a toast.
 */
package app.dataview.listeners;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.common.AppUtils;
import app.chart.view.ShareDialog;
import app.util.FileUtils;

import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

public class SaveClickListener implements View.OnClickListener {
    public final DataViewActivity activity;
    public final View view;
    public final AlertDialog dialog;

    public SaveClickListener(DataViewActivity activity, View view, AlertDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String fileName = ((EditText) view.findViewById(R.id.sname)).getText().toString();

        // An invalid name returns before the try block, so the finally never runs and the dialog
        // stays open for another attempt.
        if (!AppUtils.isValidSaveName(fileName)) {
            return;
        }

        try {
            // 检测是否插入外部存储
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String dirPath = Environment.getExternalStorageDirectory().getPath() + "/AcmeLab/Current/";

                // The folder is created first so that both files below can be written into it.
                FileUtils.mkdirs(dirPath);
                String pngPath = dirPath + fileName + ".png";

                DataViewActivity.saveScreenshot(activity, pngPath);
                String csvPath = dirPath + fileName + ".csv";
                activity.dataWriter.copyTo(csvPath);

                // The folder is listed only after both writes, so the new files are among those
                // offered for sharing.
                activity.shareDialog = new ShareDialog(activity, dirPath, fileName, FileUtils.listFiles(dirPath));
                activity.shareDialog.show();
            } else {
                Toast.makeText(activity.context, AppUtils.getString(activity.context, R.string.adataview_save_fail), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(activity.context, AppUtils.getString(activity.context, R.string.adataview_save_fail), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on success, on the unmounted branch and after an exception alike.
            dialog.dismiss();
        }
    }
}

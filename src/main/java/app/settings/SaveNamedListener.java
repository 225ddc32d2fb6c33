/*
 * Saves the temp CSV under a typed name when the name dialog's positive button is pressed, then
 * offers sharing. The name comes from the R.id.sname field of the given layout; an invalid name is
 * replaced by a timestamped default. With external storage mounted it creates the folder, copies
 * through host.copyTo, resets the host, shows a success toast and opens a ShareDialog listing the
 * folder's files; otherwise, or on any exception, it shows a failure toast.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvonia.current.release.R;

import app.chart.view.ShareDialog;
import app.common.AppUtils;
import app.util.FileUtils;

public class SaveNamedListener implements DialogInterface.OnClickListener {
    public final TempCsvData host;
    public final View view;

    public SaveNamedListener(final TempCsvData host, final View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String fname = ((EditText) this.view.findViewById(R.id.sname)).getText().toString();
        if(!AppUtils.isValidSaveName(fname)){
            fname = String.format("TruEbox-02CM_temp_%s", AppUtils.timestamp());
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/Acmetek/Current/";
                FileUtils.mkdirs(filePath);
                this.host.copyTo(filePath + fname + ".csv");
                // reset runs only after copyTo returns; an exception skips it and goes to the
                // failure toast.
                this.host.reset();
                String success = AppUtils.getString(this.host.context, R.string.adataview_save_success);
                Toast.makeText(this.host.context, success, Toast.LENGTH_LONG).show();
                (this.host.saveDialog = new ShareDialog(this.host.context, filePath, fname, FileUtils.listFiles(filePath))).show();
            } else {
                String fail = AppUtils.getString(this.host.context, R.string.adataview_save_fail);
                Toast.makeText(this.host.context, fail, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            String fail = AppUtils.getString(this.host.context, R.string.adataview_save_fail);
            Toast.makeText(this.host.context, fail, Toast.LENGTH_LONG).show();
        }
    }
}

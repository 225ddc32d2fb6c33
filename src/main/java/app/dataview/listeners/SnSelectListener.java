/*
 * Handles a click on a serial-number item, whose number is carried in the view's tag. An untagged
 * view only shows a failure toast. Otherwise the number is stored on the main activity and sent to
 * the serial port as a "#WA" command encoded in GBK.
 */
package app.dataview.listeners;

import android.view.View;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.SerialPort;

import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.MainActivity;

public class SnSelectListener implements View.OnClickListener {
    public final MainActivity activity;

    public SnSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            Toast.makeText(activity.context, AppUtils.getString(activity.context, R.string.sn_failed), Toast.LENGTH_LONG).show();
        } else {
            activity.serialNumber = view.getTag().toString();
            String cmd = String.format("#WA%s\r\n", activity.serialNumber);
            SerialPort serialPort = AppUtils.getSerialPort();
            try {
                // A failed write is only printed, and the open dialog below is still dismissed.
                serialPort.write(cmd.getBytes("GBK"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
        }
    }
}

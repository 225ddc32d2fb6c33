/*
 * On click, resets the TempCsvData host and then dismisses its dialog if one is set.
 */
package app.settings;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final TempCsvData host;

    public DismissDialogListener(TempCsvData host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.reset();
        if(host.dialog != null){
            host.dialog.dismiss();
        }
    }
}

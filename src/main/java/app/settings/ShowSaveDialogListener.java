/*
 * On click, closes the host's current dialog and opens a name-entry AlertDialog built from
 * item_input_sname. Its OK button saves under the typed name through SaveNamedListener, and its
 * cancel button saves under a timestamped name through SaveCsvListener, so both buttons save.
 */
package app.settings;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renvonia.current.release.R;


import app.common.AppUtils;

public class ShowSaveDialogListener implements View.OnClickListener {
    public final TempCsvData host;

    public ShowSaveDialogListener(TempCsvData host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if(host.dialog != null){
            host.dialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(host.context);
        View layout = inflater.inflate(R.layout.item_input_sname, null);
        AlertDialog nameDialog = new AlertDialog.Builder(host.context)
                .setView(layout)
                .setPositiveButton(AppUtils.getString(host.context, R.string.NAL_adataview_ok), new SaveNamedListener(host, layout))
                .setNegativeButton(AppUtils.getString(host.context, R.string.NAL_adataview_cancel_btn), new SaveCsvListener(host))
                .show();

        // getButton is called after show(), once the dialog has created its buttons; before that
        // it returns null.
        Button positiveButton = nameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = nameDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams paramsPositive = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        paramsPositive.weight = 10;
        int color = ContextCompat.getColor(host.context, R.color.colorPrimary);
        positiveButton.setLayoutParams(paramsPositive);
        // Both buttons share one LayoutParams object with weight 10, so they get equal weight in
        // the row.
        negativeButton.setLayoutParams(paramsPositive);
        positiveButton.setTextColor(color);
        negativeButton.setTextColor(color);
    }
}

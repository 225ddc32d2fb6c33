/*
 * Opens the delete confirmation for the share dialog's chosen files. The chosen positions are
 * sorted, then a custom layout is shown in an AlertDialog whose No button only closes it and whose
 * Yes button hands the dialog to DeleteConfirmListener for the deletion. With no rows or no
 * selection, a toast asks for a file instead.
 */
package app.chart.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvonia.current.release.R;

import java.util.Collections;

public class DeleteClickListener implements View.OnClickListener {
    public final ShareDialog owner;
    
    public DeleteClickListener(ShareDialog owner) { this.owner = owner; }
    
    @Override public void onClick(View v) {
        final int size = this.owner.selectedPositions.size();
        // Sorting ascending lets DeleteConfirmListener walk the positions from the end, so
        // removing one row never shifts an index still waiting to be removed.
        Collections.sort(this.owner.selectedPositions);

        if (this.owner.adapter.getCount() > 0 && size > 0) {
            LayoutInflater inflater = LayoutInflater.from(this.owner.context);
            View detailView =  inflater.inflate(
                R.layout.item_delete_confirm, null
            );
            final AlertDialog dialog = new AlertDialog.Builder(
                (Activity) this.owner.context
            ).setView(detailView).show();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final ImageButton dismissButton =
                dialog.findViewById(R.id.btn_no);
            final ImageButton saveButton =
                dialog.findViewById(R.id.btn_yes);
            dismissButton.setOnClickListener(new DialogDismissListener(this.owner, dialog));
            saveButton.setOnClickListener(new DeleteConfirmListener(this.owner, dialog));
        } else {
            Toast.makeText(this.owner.context, "Please choose a file", Toast.LENGTH_LONG).show();
        }
    }
}
